package app.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DeviceUtils;
import app.util.DialogUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.WalkApplication;

/**
 * 自定义Toast提示窗口
 */
@SuppressWarnings("all")
public class CustomToast {

    // 长时显示时长（毫秒）
    public static final int LENGTH_LONG = 3500;
    // 短时显示时长（毫秒）
    public static final int LENGTH_SHORT = 2000;

    /**
     * Created once with the application context and reused; every show call replaces the single
     * current view.
     */
    private static CustomToast instance;
    // 提示覆盖权限获取状态
    private static boolean permissionGranted;
    /**
     * Overwritten with the application context on each getInstance call, so the toast never holds
     * an activity.
     */
    private static Context context;
    // 提示句柄
    private Handler handler = new Handler(Looper.getMainLooper());
    // 显示文本view
    private View view;

    /**
     * Shared by all show calls; showTextCentered sets y to 0, and showText and showCustomView set
     * the downward offset again.
     */
    private WindowManager.LayoutParams params;
    /**
     * Fetched once in the constructor, which depends on getInstance having set the context first.
     */
    private WindowManager windowManager;
    // 定时移除窗口
    private final Runnable hideTask = new Runnable() {

        // Runs on the main looper after the requested duration to detach the overlay window.
        @Override
        public void run() {

            removeView();
        }
    };

    private CustomToast() {

        if (null == windowManager) {

            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        if (null == params) {

            initParams();
        }
    }

    /**
     * 构建显示的文本内容
     *
     * @return 返回显示的View
     */
    private View createView() {

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(Color.WHITE);
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setFocusableInTouchMode(false);
        textView.setBackgroundResource(R.drawable.tv_bg_toast_center_shape);
        // Spacing and padding are converted from dp so the bubble looks the same across screen
        // densities.
        textView.setLineSpacing(DialogUtils.dpToPx(2), 1);
        textView.setPadding(DialogUtils.dpToPx(20), DialogUtils.dpToPx(10), DialogUtils.dpToPx(20), DialogUtils.dpToPx(10));
        // Caps the text width at 80% of the screen; for example, a 1080px screen gives at most
        // 864px before wrapping.
        textView.setMaxWidth((int) (DialogUtils.getScreenWidth() * 0.8));

        return textView;
    }

    /**
     * 单例模式
     *
     * @return 返回单例
     */
    public static CustomToast getInstance() {

        // The permission is checked again on every call because the user can grant or revoke the
        // overlay permission at any time.
        context = WalkApplication.getInstance();

        //权限判断
        permissionGranted = DeviceUtils.hasOverlayPermission();

        if (null == instance) {

            synchronized (CustomToast.class) {

                if (null == instance) {

                    instance = new CustomToast();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化相关参数
     */
    private void initParams() {

        params = new WindowManager.LayoutParams();
        // 系统级悬浮窗口,这里确保不接受任何事件和焦点
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 默认显示在中心位置
        params.gravity = Gravity.CENTER;
        // 透明格式
        params.format = PixelFormat.TRANSLUCENT;

        // 系统级悬浮窗口的类型
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {

            // Below API 25 a TYPE_TOAST window needs no overlay permission; from 25 on a type
            // that the overlay permission covers is used. TYPE_APPLICATION_OVERLAY exists only
            // from API 26, so API 25 takes TYPE_PHONE.
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {

            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // 显示窗口包名
        params.packageName = context.getPackageName();
        // 系统提示动画
        params.windowAnimations = android.R.style.Animation_Toast;
        // 提示窗口显示位置
        params.y = context.getResources().getDisplayMetrics().heightPixels / 5;
    }

    /**
     * 移除已经存在的View
     */
    private void removeView() {

        // 判断当前view是否有依附窗口，并移除显示的View
        if (null != view && null != view.getParent()) {

            // Only windowManager views are removed here. A view shown through a Toast is dismissed
            // by the system, so if the permission changes while a window is attached, that window
            // is left in place.
            if (permissionGranted) {

                windowManager.removeView(view);

                // Cancels a pending hide so an old timer cannot remove the next view early.
                handler.removeCallbacks(hideTask);
            }
        }
    }

    /**
     * 显示Toast样式的view
     *
     * @param duration view显示时长
     * @param gravity  显示位置
     */
    private void showWithWindow(int duration, int gravity) {

        // 是否有Toast显示权限
        if (permissionGranted) {

            // 移除上一个窗口
            removeView();

            // addView can throw, for example when the permission was revoked or the view still has
            // a parent; the failure is logged and nothing is shown.
            try {
                // 显示新窗口
                windowManager.addView(view, params);

                // 定时移除窗口
                handler.postDelayed(hideTask, duration);
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {

            // Without the overlay permission this falls back to a system Toast. Its duration only
            // distinguishes short from long, so the millisecond value is not honored exactly.
            showWithToast(duration, gravity);
        }
    }

    /**
     * 以Toast模拟方式显示view
     *
     * @param duration view显示时长
     * @param gravity  显示位置
     */
    private void showWithToast(int duration, int gravity) {

        try {

            Toast toast = new ToastCompat(context);

            toast.setView(view);

            // Toast takes only its own short and long flags, not milliseconds.
            toast.setDuration(duration >= LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

            // A gravity of 0 means the Toast keeps its default position.
            if (gravity != 0) {

                toast.setGravity(gravity, 0, 0);
            }

            toast.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 屏幕中央位置
     *
     * @param stringId string资源
     * @param duration 显示时长
     */
    public void showTextResourceCentered(int stringId, int duration) {

        showTextCentered(context.getString(stringId), duration);
    }

    /**
     * 屏幕中央位置
     *
     * @param charSequence 文本内容
     * @param duration     显示时长
     */
    public void showTextCentered(String charSequence, int duration) {

        // 移除旧view
        removeView();

        // 创建新view
        view = createView();

        // 设置显示文本
        if (view instanceof TextView) {

            ((TextView) view).setText(charSequence);
        }

        // Resets the offset so CENTER gravity places the bubble in the exact middle of the screen.
        params.y = 0;

        // 显示新view
        showWithWindow(duration, Gravity.CENTER);
    }

    /**
     * 显示资源文件中的文本
     *
     * @param stringId string资源
     * @param duration 显示时间
     */
    public void showTextResource(int stringId, int duration) {

        showText(context.getString(stringId), duration);
    }

    /**
     * 显示自定义的view
     *
     * @param view     用户制定显示的view
     * @param duration 显示时长
     */
    public void showCustomView(View view, int duration) {

        removeView();

        this.view = view;

        // 恢复默认的向下偏移
        params.y = context.getResources().getDisplayMetrics().heightPixels / 5;

        showWithWindow(duration, 0);
    }

    /**
     * 显示文本
     *
     * @param charSequence 文本内容
     * @param duration     显示时长
     */
    public void showText(final String charSequence, final int duration) {

        // 移除旧view
        removeView();

        // 创建新view
        view = createView();

        // 设置显示文本
        if (view instanceof TextView) {

            ((TextView) view).setText(charSequence);
        }

        // 恢复默认的向下偏移
        params.y = context.getResources().getDisplayMetrics().heightPixels / 5;

        // 显示新view
        showWithWindow(duration, 0);
    }
}
