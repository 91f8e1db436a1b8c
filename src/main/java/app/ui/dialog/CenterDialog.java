/*
 * Builds a centered dialog and passes the CenterDialogAnimationStyle style to BaseDialog; the
 * caller supplies the content view. create and every with* method return the same instance, so
 * setup calls can be chained. DialogUtils.applyDialogLayout runs at construction and again
 * whenever withContent sets a view, while withContentAndMargin uses the margin variant instead.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ui.base.BaseDialog;
import app.util.DialogUtils;

import com.zallatro.walk.R;

public class CenterDialog extends BaseDialog {

    public CenterDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        DialogUtils.applyDialogLayout(this);
    }

    @Override
    public void initView() {

    }

    public static CenterDialog create(Activity activity) {
        return new CenterDialog(activity);
    }

    public CenterDialog withContent(View view) {
        setContentView(view);
        DialogUtils.applyDialogLayout(this);
        return this;
    }

    public CenterDialog withContentAndMargin(View view, int margin) {
        setContentView(view);
        DialogUtils.applyDialogLayoutWithMargin(this, margin);
        return this;
    }

    public CenterDialog withContentAndParams(View view, ViewGroup.LayoutParams layoutParams) {
        // Unlike the other two content setters, no DialogUtils layout step runs here, so the
        // caller's layoutParams alone size the view.
        setContentView(view, layoutParams);
        return this;
    }

    public CenterDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CenterDialog withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
