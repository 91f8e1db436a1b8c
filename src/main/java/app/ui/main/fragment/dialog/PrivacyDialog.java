/*
 * Shows a centred consent dialog with two tappable links in its body text, each opening a terms or
 * privacy page in WebViewActivity, plus confirm and cancel buttons. Callers create it with
 * newInstance and chain the with* setters. A button press dismisses the dialog and then reports
 * the choice to the optional PrivacyDialogListener.
 */
package app.ui.main.fragment.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.base.BaseDialog;
import app.util.DialogUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.webview.ui.WebViewActivity;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    private PrivacyDialogListener listener;

    public PrivacyDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_privacy_service);
        DialogUtils.applyWindowStyle(this);
    }

    public static PrivacyDialog newInstance(Activity context) {
        return new PrivacyDialog(context);
    }

    @Override
    public void initView() {
        TextView tipsTextView = findViewById(R.id.dialog_provacy_text);
        SpannableString spannable = new SpannableString(getContext().getResources().getString(R.string.privacy_content2));
        // These offsets are character positions in the privacy_content2 string: 4–16 is coloured,
        // 4–10 becomes the terms link and 10–16 the privacy link. Editing that text means moving
        // these numbers, and a string shorter than 16 characters makes setSpan throw.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#28A9FF")), 4, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.loadUrl(getContext(), "https://docs.example/terms.html", getContext().getResources().getString(R.string.privacy_xy));
            }

            // Because super is not called, ClickableSpan's link colour and underline are never
            // applied, so the ForegroundColorSpan colour shows without an underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(termsSpan, 4, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.loadUrl(getContext(), "https://docs.example/privacy.html", getContext().getResources().getString(R.string.privacy_zc));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannable.setSpan(privacySpan, 10, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsTextView.setText(spannable);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public PrivacyDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PrivacyDialog withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public PrivacyDialog withListener(PrivacyDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both buttons dismiss the dialog before the listener runs; with no listener set, a press only
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;

            case R.id.btn_submit:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    /**
     * Both callbacks default to doing nothing, so a caller overrides only the one it needs.
     */
    public static abstract class PrivacyDialogListener {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }
}
