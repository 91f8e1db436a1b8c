/*
 * Root activity that pushes itself onto ActivityStack in onCreate and pops itself in onDestroy,
 * and that tracks whether it is in the foreground. It also offers shared UI helpers: one reusable
 * loading dialog, styled error and done snackbars, and window layout presets for dialog-style
 * screens. The dialog is created on its first show and reused until it is closed or the activity
 * is destroyed.
 */
package com.zallatro.walk.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.lifecycle.ActivityStack;
import app.toast.LoadingDialog;
import app.ui.listener.ClickListener;
import app.util.SnackbarUtils;

import com.zallatro.walk.R;
import com.zallatro.walk.utils.ScreenUtils;

public class TopBaseActivity extends AppCompatActivity {
    private final static String TAG = "TopBaseActivity";
    /**
     * Created lazily by showProgressDialog and set back to null by closeProgressDialog and
     * onDestroy.
     */
    public LoadingDialog progressDialog;
    /**
     * True between onResume and onPause, so callers can check whether this screen is in the
     * foreground.
     */
    public boolean resumed = false;

    /**
     * Does nothing while the activity is finishing, which leaves the dialog for onDestroy to
     * dismiss. Any exception from dismiss is swallowed.
     */
    public void closeProgressDialog() {
        try {
            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subtracts a pixel margin chosen by density. For example, a 1080px-wide display above 300 dpi
     * gives 1080 - 190 = 890, and at 300 dpi or less it gives 1080 - 90 = 990. Returns the new
     * width.
     */
    public int applyDialogWidth() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenDpi = ScreenUtils.getScreenDpi();
        p.width = windowManager.getDefaultDisplay().getWidth() - ((screenDpi > 300) ? 190 : 90);
        p.gravity = Gravity.CENTER;
        return p.width;
    }

    /**
     * Makes the window full width and content height, anchored to the bottom edge, written into
     * the window's attribute object the same way applyDialogWidth does.
     */
    public void applyBottomDialogLayout() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag means an existing task was brought forward, so this new instance finishes at
        // once, before the full-screen setup and the stack push.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // fullScreen is false by default and is read only here, so setFullScreen takes effect only
        // if it is called before this line runs, e.g. from a subclass onCreate before it calls
        // super.
        if (fullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 布局方式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//状态栏背景
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        ActivityStack.push(this);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
        if (handler != null) {
            // 移除该Handler发送的所有消息
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
            handler = null;
        }
        // The pop comes last, after the dialog and the handler are cleaned up.
        ActivityStack.pop(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    private boolean fullScreen = false;

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    private Handler handler;

    /**
     * Differs from showFinishToast only in its icon and style key; both attach to the decor view,
     * so the bar spans the whole window.
     */
    public void showErrorToast(String bottomString, ClickListener listener, String topString) {
        SnackbarUtils.showStyledSnackbar(getWindow().getDecorView(), bottomString, listener, R.drawable.snack_bar_error_white, "snackbar_error", topString);
    }

    public void showFinishToast(String bottomString, ClickListener listener, String topString) {
        SnackbarUtils.showStyledSnackbar(getWindow().getDecorView(), bottomString, listener, R.drawable.snack_bar_done_white, "snackbar_done", topString);
    }

    /**
     * The snackbar action opens the system airplane-mode settings screen.
     */
    public void showNetWorkTips() {
        showErrorToast("网络设置", new ClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                startActivity(intent);
            }

        }, "没有可用的网络链接");
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it reuses the existing dialog and
     * only replaces its message, so repeated calls keep one dialog on screen.
     */
    public void showProgressDialog(String msg, boolean isProgress) {
        if (!isFinishing()) {
            if (progressDialog == null)
                progressDialog = new LoadingDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }
}
