/*
 * Shows a tips dialog from dialog_tips_layout whose message area is filled with TextViews built in
 * code. initView stores the message container and wires the close icon, so withContent and
 * withContents depend on it having run. withButtons sets the title, decides which of submit and
 * cancel to show, and attaches their clicks. Each of those clicks, like the close icon, dismisses
 * the dialog before calling the matching TipsListener callback.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.base.BaseDialog;
import app.util.DialogUtils;

import com.zallatro.walk.R;

import java.util.List;

public class TipsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Null until initView assigns it; both content setters dereference it.
     */
    private LinearLayout contentLayout;

    public TipsDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_tips_layout);
        DialogUtils.applyDialogLayout(this);
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.content_layout);
        // Only the close icon is wired here. Submit and cancel get this listener in withButtons,
        // so they do nothing until that method is called.
        findViewById(R.id.icon_close).setOnClickListener(this);
    }

    public static TipsDialog create(Activity activity) {
        return new TipsDialog(activity);
    }

    public TipsDialog withContent(String content) {
        // Clearing first makes each call replace the message instead of appending to it.
        contentLayout.removeAllViews();
        int padding = DialogUtils.dpToPx(20);

        TextView textView = new TextView(getContext());
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Each line's height is multiplied by 1.2, and then 1 pixel is added.
        textView.setLineSpacing(1,1.2f);
        textView.setText(content);
        // Full width with wrapped height lets the centered gravity center the text across the
        // container.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(textView);
        return this;
    }

    /**
     * A null or empty list only leaves the area cleared, and a single item is styled like
     * withContent. Two or more items each get their own 14 dp TextView with 4 dp bottom padding
     * and no gravity or explicit layout params. For example, a, b and c add three views in list
     * order.
     */
    public TipsDialog withContents(List<String> contents) {
        contentLayout.removeAllViews();
        int padding = DialogUtils.dpToPx(20);
        if (contents != null && contents.size() == 1) {
            TextView textView = new TextView(getContext());
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            textView.setLineSpacing(1,1.2f);
            textView.setText(contents.get(0));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            contentLayout.addView(textView);
        } else if (contents != null && contents.size() > 1) {
            int bottomPadding = DialogUtils.dpToPx(4);
            for (String content : contents) {
                TextView textView = new TextView(getContext());
                textView.setPadding(padding, 0, padding, bottomPadding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setLineSpacing(1,1.2f);
                textView.setText(content);
                contentLayout.addView(textView);
            }
        }
        return this;
    }

    public TipsDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public TipsDialog withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }


    /**
     * Optional; each callback site in onClick checks it for null.
     */
    private TipsListener listener;

    public TipsDialog withListener(TipsListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Dismissal precedes each callback, and clicks on any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_close:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.btn_submit:
                dismiss();
                if (listener != null) {
                    listener.onSubmit();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    // Shows only the buttons whose text is non-empty and adjusts their margins accordingly
    public TipsDialog withButtons(String title, String submit_text, String cancel_text) {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_submit = findViewById(R.id.btn_submit);
        TextView tv_cancel = findViewById(R.id.btn_cancel);
        // The title is set even when it is null. None of the three lookups is null-checked, so the
        // layout must contain all three ids.
        tv_title.setText(title);

        // Margins by case: with both texts, cancel gets 25 dp on the left, and submit gets 24 dp
        // on the left and 25 dp on the right. With a single text, the other button is hidden and
        // the shown one gets 31 dp on each side. With both texts empty, every branch is skipped,
        // and both buttons keep the layout's text and visibility.
        if (!TextUtils.isEmpty(submit_text) && !TextUtils.isEmpty(cancel_text)) {
            tv_submit.setText(submit_text);
            tv_cancel.setText(cancel_text);
            ((LinearLayout.LayoutParams) tv_cancel.getLayoutParams()).leftMargin = DialogUtils.dpToPx(25);
            ((LinearLayout.LayoutParams) tv_submit.getLayoutParams()).leftMargin = DialogUtils.dpToPx(24);
            ((LinearLayout.LayoutParams) tv_submit.getLayoutParams()).rightMargin = DialogUtils.dpToPx(25);
        } else if (!TextUtils.isEmpty(submit_text)) {
            tv_cancel.setVisibility(View.GONE);
            tv_submit.setText(submit_text);
            ((LinearLayout.LayoutParams) tv_submit.getLayoutParams()).leftMargin = DialogUtils.dpToPx(31);
            ((LinearLayout.LayoutParams) tv_submit.getLayoutParams()).rightMargin = DialogUtils.dpToPx(31);
        } else if (!TextUtils.isEmpty(cancel_text)) {
            tv_submit.setVisibility(View.GONE);
            tv_cancel.setText(cancel_text);
            ((LinearLayout.LayoutParams) tv_cancel.getLayoutParams()).leftMargin = DialogUtils.dpToPx(31);
            ((LinearLayout.LayoutParams) tv_cancel.getLayoutParams()).rightMargin = DialogUtils.dpToPx(31);
        }

        // Attached on every call, whichever buttons are shown; this is what makes submit and
        // cancel respond.
        tv_submit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        return this;
    }


    /**
     * No-op defaults let a subclass override only the callbacks it needs.
     */
    public static abstract class TipsListener {
        public void onClose() {
        }

        public void onSubmit() {
        }

        public void onCancel() {
        }
    }


}
