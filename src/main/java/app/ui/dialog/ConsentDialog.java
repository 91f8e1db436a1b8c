/*
 * Shows a confirm-style dialog built from dialog_quire_layout, with submit, cancel and close
 * controls, a title, an icon, main text and optional sub text. The layout is set in the
 * constructor, so the chained with* setters can find and change their views right after create.
 * initView wires one click handler to the three controls. Each click first dismisses the dialog
 * when dismissOnClick is true, then calls the matching ConsentListener callback. Because dismiss
 * also reports onDismiss, a submit with dismissOnClick on gives onDismiss followed by onSubmit.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.base.BaseDialog;
import app.util.DialogUtils;

import com.zallatro.walk.R;

public class ConsentDialog extends BaseDialog {
    /**
     * Read at click time, so withDismissOnClick can change it before or after the dialog is shown;
     * false keeps the dialog open and only notifies the listener.
     */
    private boolean dismissOnClick = true;
    /**
     * Optional; every callback site checks it for null, and a later withListener call replaces it.
     */
    private ConsentListener listener;

    public ConsentDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_quire_layout);
        DialogUtils.applyDialogLayout(this);
    }

    public static ConsentDialog create(Activity activity) {
        return new ConsentDialog(activity);
    }

    public ConsentDialog withSubmitColor(int color) {
        TextView tv_submit = findViewById(R.id.tv_submit);
        // Most setters skip the change when the id is absent from the layout instead of failing.
        if (tv_submit != null) {
            tv_submit.setTextColor(color);
        }
        return this;
    }

    public ConsentDialog withTitle(String title) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
        }
        return this;
    }

    public ConsentDialog withTitleColor(int color) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setTextColor(color);
        }
        return this;
    }

    public ConsentDialog withCloseVisible(boolean visible) {
        View btn_close = findViewById(R.id.btn_close);
        if (btn_close != null) {
            btn_close.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ConsentDialog withIconVisible(boolean visible) {
        View iv_icon = findViewById(R.id.iv_icon);
        if (iv_icon != null) {
            iv_icon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ConsentDialog withTitleVisible(boolean visible) {
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    @Override
    public void dismiss() {
        // Notifies the listener after the base dismissal, for every dismiss call on this instance,
        // including the calls made by the click handler below.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In each branch the dismissal comes before the callback, so callbacks run with
                // the dialog already dismissed.
                switch (v.getId()) {
                    case R.id.tv_submit:
                        if (dismissOnClick) {
                            dismiss();
                        }
                        if (listener != null) {
                            listener.onSubmit();
                        }
                        break;
                    case R.id.tv_cancel:
                        if (dismissOnClick) {
                            dismiss();
                        }
                        if (listener != null) {
                            listener.onCancel();
                        }
                        break;
                    case R.id.btn_close:
                        if (dismissOnClick) {
                            dismiss();
                        }
                        if (listener != null) {
                            listener.onClose();
                        }
                        break;
                }
            }
        };

        // These lookups, and the tv_content cast that follows, have no null check, so the layout
        // must hold tv_submit, tv_cancel, btn_close and tv_content.
        findViewById(R.id.tv_submit).setOnClickListener(onClickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ConsentDialog withDismissOnClick(boolean dismiss) {
        this.dismissOnClick = dismiss;
        return this;
    }

    public ConsentDialog withCancelText(String cancelTitleText) {
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.setText(cancelTitleText);
        }
        return this;
    }

    public ConsentDialog withCancelColor(int color) {
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.setTextColor(color);
        }
        return this;
    }

    /**
     * Only tv_submit is null-checked. When it exists, tv_cancel and btn_line take the given
     * visibility, and View.GONE also gives tv_submit the bt_save_btn_selector background so it
     * stands alone. For example, View.INVISIBLE hides cancel and the divider but keeps their space
     * and leaves the submit background as it was.
     */
    public ConsentDialog withButtonsVisibility(int visibility) {
        TextView tv_submit = findViewById(R.id.tv_submit);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        View btn_line = findViewById(R.id.btn_line);
        if (tv_submit != null) {
            if (visibility == View.GONE) {
                tv_submit.setBackgroundResource(R.drawable.bt_save_btn_selector);
            }
            tv_cancel.setVisibility(visibility);
            btn_line.setVisibility(visibility);
        }
        return this;
    }

    public ConsentDialog withContent(String content) {
        TextView tv_content = findViewById(R.id.tv_content);
        // Non-empty text is parsed as HTML, so tags such as b render as bold; null or empty text
        // is set as is. tv_content is used here without a null check.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(Html.fromHtml(content));
        } else {
            tv_content.setText(content);
        }
        return this;
    }

    public ConsentDialog withContentAndGravity(String content, int gravity) {
        TextView tv_content = findViewById(R.id.tv_content);
        if (tv_content != null) {
            // As in withContent, null or empty text is set unchanged instead of going to
            // Html.fromHtml.
            tv_content.setText(TextUtils.isEmpty(content) ? content : Html.fromHtml(content));
            tv_content.setGravity(gravity);
        }
        return this;
    }

    public ConsentDialog withContentColor(int color) {
        TextView tv_content = findViewById(R.id.tv_content);
        if (tv_content != null) {
            tv_content.setTextColor(color);
        }
        return this;
    }

    /**
     * style is a Typeface style constant such as Typeface.BOLD, and defaultFromStyle returns the
     * default font family in that style.
     */
    public ConsentDialog withContentStyle(int style) {
        TextView tv_content = findViewById(R.id.tv_content);
        if (tv_content != null) {
            tv_content.setTypeface(Typeface.defaultFromStyle(style));
        }
        return this;
    }

    public ConsentDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public ConsentDialog withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public ConsentDialog withListener(ConsentListener listener) {
        this.listener = listener;
        return this;
    }

    public ConsentDialog withSubContent(String content) {
        TextView tv_content = findViewById(R.id.tv_sub_content);
        if (tv_content != null) {
            // Null or empty text hides the sub content line; anything else shows it as HTML.
            tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            tv_content.setText(TextUtils.isEmpty(content) ? content : Html.fromHtml(content));
        }
        return this;
    }

    /**
     * Visibility and text follow withSubContent. The color and size are applied even when the view
     * ends up hidden. fontSize counts density-independent pixels, so 14 becomes 28 pixels at
     * density 2.
     */
    public ConsentDialog withSubContentStyle(String content, int color, int fontSize) {
        TextView tv_content = findViewById(R.id.tv_sub_content);
        if (tv_content != null) {
            tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            tv_content.setText(TextUtils.isEmpty(content) ? content : Html.fromHtml(content));
            tv_content.setTextColor(color);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
        return this;
    }

    public ConsentDialog withSubmitText(String submitTitleText) {
        TextView tv_submit = findViewById(R.id.tv_submit);
        if (tv_submit != null) {
            tv_submit.setText(submitTitleText);
        }
        return this;
    }


    /**
     * Callbacks default to no-ops, so a subclass overrides only the events it needs.
     */
    public static abstract class ConsentListener {
        public void onSubmit() {
        }

        public void onCancel() {
        }

        public void onClose() {
        }

        public void onDismiss() {

        }

    }


}
