/*
 * A dialog base class that holds the activity it was created with until dismiss. It runs the
 * subclass's initView whenever a layout resource is set. Two helpers size the window's attributes,
 * with height wrapping content and width either the full screen or the screen less 120 pixels.
 */
package app.ui.base;

import androidx.appcompat.app.AppCompatDialog;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zallatro.walk.R;

/**
 * Base dialog that keeps the activity it was created for.
 */
public abstract class BaseDialog extends AppCompatDialog {

    /** The activity the dialog was created for. */
    public Activity activity;

    /**
     * Uses the CenterDialogAnimationStyle theme. The other constructor lets a subclass choose its
     * own theme.
     */
    public BaseDialog(@NonNull Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        this.activity = context;
    }

    /**
     * Initializes the dialog's views; called after the content view is set.
     */
    public abstract void initView();

    /**
     * initView runs right after inflation so subclasses can find their views. Only this
     * resource-id overload calls it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
    }

    public BaseDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    /**
     * The activity reference is dropped on dismiss, so getActivity returns null afterwards.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    /**
     * Gain the activity the dialog was created for.
     *
     * @return activity
     */
    public Activity getActivity() {
        return activity;
    }


    //左右留白，高度自适应
    public void setFullWidthMinusMargin(int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度根据内容自适应
        // Width is in pixels. For example, a 1080-pixel-wide display gives 960.
        lp.width = (int) (m.getDefaultDisplay().getWidth() -120); // 宽度为屏幕宽度减去120
        lp.gravity = gravity;
    }

    //左右全屏
    public void setFullWidthLayout(int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics d = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(d);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度根据内容自适应
        // The width is the display's full pixel width.
        lp.width =  m.getDefaultDisplay().getWidth(); // 宽度填满全屏
        lp.gravity = gravity;
    }

}
