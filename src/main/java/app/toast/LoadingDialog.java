/*
 * A loading dialog that shows a message beside a frame animation, starting the animation whenever
 * it is shown and stopping it on dismiss. By default the back key does not close it and instead
 * calls an optional OnBackListener. initView looks up the animation and message views; until it
 * has run, setMessage and the animation calls do nothing.
 */
package app.toast;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseDialog;

import com.zallatro.walk.R;

/**
 * 加载页面
 */
@SuppressWarnings("all")
public class LoadingDialog extends BaseDialog {

    private boolean backCancelable = false;
    private TextView messageView;
    private AnimationDrawable loadingAnimation;
    private LoadingDialog.OnBackListener backListener;


    /**
     * 构造
     *
     * @param activity 所属页面
     */
    public LoadingDialog(Activity activity) {

        super(activity, R.style.CenterDialogAnimationStyle);

        setContentView(R.layout.dialog_progress_layout);

        // Dialog本身无法获取焦点，后台可有触摸响应，不允许点击Dialog其他位置消失
        setCanceledOnTouchOutside(false);

        // 不允许Dialog消失
        setBackCancelable(false);
    }

    /**
     * 关闭Dialog
     */
    @Override
    public void dismiss() {

        super.dismiss();

        // The animation is stopped after the window is dismissed and kept, so a later show
        // starts it again.
        if (null != loadingAnimation && loadingAnimation.isRunning()) {

            loadingAnimation.stop();
        }
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {

        // 加载动画
        ImageView imageView = findViewById(R.id.iv_loading_icon);
        // The cast requires the image's drawable to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown.
        loadingAnimation = (AnimationDrawable) imageView.getDrawable();

        // 加载提示
        messageView = findViewById(R.id.tv_msg_content);
    }

    /**
     * 是否在进度条运行时，允许取消
     *
     * @param cancelable 是否允许键菜单取消
     */
    public void setCloseable(boolean cancelable) {

        // This sets Dialog's own cancelable flag, which decides the back key only when
        // setBackCancelable(true) lets the key reach super.
        setCancelable(cancelable);
    }

    /**
     * 设置Dialog在点击键Back运行时，
     * 激活 OnBackListener 回调，还是直接关闭窗口
     *
     * @param cancelable 是否允许键Back消失
     */
    public void setBackCancelable(boolean cancelable) {

        backCancelable = cancelable;

        // Tapping outside is tied to the same flag, so a dialog that back can close can also be
        // closed by a touch outside it.
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 设置加载消息
     *
     * @param message 显示消息
     */
    public void setMessage(String message) {

        if (null != messageView) {

            messageView.setText(message);
        }
    }

    /**
     * 添加后退监听器
     *
     * @param listener 在点击后退键调用
     */
    public void setOnBackListener(LoadingDialog.OnBackListener listener) {

        backListener = listener;
    }

    /**
     * 显示Dialog
     *
     * @param message 显示消息
     */
    public void showWithMessage(String message) {

        // 显示Dialog
        super.show();

        if (null != messageView) {

            messageView.setText(message);

            // Here the animation starts only when the message view exists, whereas show checks
            // just the animation.
            if (null != loadingAnimation && false == loadingAnimation.isRunning()) {

                loadingAnimation.start();
            }
        }
    }

    /**
     * 点击后退事件
     *
     * @param keyCode 点击的键值
     * @param event   事件信息
     * @return 是否是后退事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With backCancelable false, every back key-down, repeats included, goes to the listener
        // and super is skipped, so Dialog's default back handling never receives it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            // 点击后退事件不关闭Dialog
            if (false == backCancelable) {

                if (null != backListener) {

                    // 激活点击后退事件
                    backListener.onBack();
                }

                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示Dialog
     */
    @Override
    public void show() {

        super.show();

        if (null != loadingAnimation && false == loadingAnimation.isRunning()) {

            loadingAnimation.start();
        }
    }

    /**
     * 加载Dialog后退监听器
     */
    public interface OnBackListener {

        void onBack();
    }
}
