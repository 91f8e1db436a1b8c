/*
 * Base screen that wraps the layout passed to setContentView inside a shared shell holding a
 * loading and error view, then switches between showing the page, a spinner and an error panel.
 * setContentView inflates the shell, puts the subclass layout in its container, routes the shell's
 * refresh callback to onRefresh, and then calls initViews and initData in that order. Those hooks
 * therefore run from setContentView, not from onCreate. The show methods only change the
 * visibility of the two views they hold, and they skip any view that is still null.
 */
package com.zallatro.walk.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.zallatro.walk.R;
import com.zallatro.walk.common.view.DataChangeView;
import com.zallatro.walk.utils.ScreenUtils;

public abstract class BaseActivity extends TopBaseActivity {
    private static final String TAG = "BaseActivity";
    /**
     * The subclass layout inflated in setContentView; it stays null until then.
     */
    private View contentView;
    /**
     * The loading and error view from the shell layout; it is set in setContentView and reset and
     * cleared in onDestroy.
     */
    private DataChangeView loadingView;

    public Context getContext() {
        return this;
    }

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on API 21+ whatever setFullScreen says. Content draws under the status bar, which
        // is made fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 布局方式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//状态栏背景
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void onTitleChange(String title) {

    }

    /**
     * Empty by default; the loading view's refresh listener calls it, so a subclass overrides it
     * to retry its load.
     */
    public void onRefresh() {

    }

    /**
     * After super runs, the loading view is reset and dropped, so any later show call finds it
     * null and does nothing.
     */
    public void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            loadingView.reset();
            loadingView = null;
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Unchecked cast to whatever type the caller assigns the result to; a wrong type fails with
     * ClassCastException at the call site, not in this method.
     */
    @SuppressWarnings({"unchecked"})
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Acts only when the argument is true and the loading view exists. It pushes the loading view
     * down by 80dp and casts its params to FrameLayout ones, so the cast throws if they are of
     * another type.
     */
    public void applyTitleMargin(boolean hasTitle) {
        if (hasTitle) {
            if (loadingView != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
                params.setMargins(0, ScreenUtils.dp2px(80.0F), 0, 0);
                loadingView.setLayoutParams(params);
            }
        }
    }

    /**
     * Sets the alpha of the whole window, where 1.0 is opaque and 0.0 is fully transparent; for
     * example, 0.5 makes the window half see-through.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private boolean hasTitle;

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The shell is inflated without a parent and becomes the window's content, so the shell,
        // not the subclass layout, is the root view.
        View decorView = getLayoutInflater().inflate(R.layout.activity_base, null);
        View my_content = View.inflate(this, layoutResID, null);
        // Inflating with a null parent drops the layout's own root params, so it is forced to fill
        // the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        my_content.setLayoutParams(params);
        FrameLayout content = decorView.findViewById(R.id.container);
        content.addView(my_content);
        contentView = my_content;
        // This must come before findViewById below, because the loading view lives in the shell
        // and can only be found once the shell is attached to the window.
        getWindow().setContentView(decorView);
        loadingView = findViewById(R.id.base_loading_view);
        loadingView.setOnRefreshListener(new DataChangeView.RefreshListener() {
            @Override
            public void onRefresh() {
                BaseActivity.this.onRefresh();
            }
        });
        // Both hooks run synchronously here, after the views exist, so views looked up in
        // initViews are already attached.
        initViews();
        initData();
    }


    /**
     * Resets the loading view before hiding it, then shows the page again.
     */
    public void showContent() {
        if (loadingView != null) {
            loadingView.reset();
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showNetError() {
        showErrorView(R.drawable.ic_net_error, getString(R.string.net_error));
    }

    /**
     * The content is made INVISIBLE rather than GONE, so it keeps its layout space while the error
     * panel covers it.
     */
    public void showErrorView(int resid, String errorMessage) {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showErrorIcon(errorMessage, resid);
        }
    }

    public void showLoading() {
        showLoadingView(false);
    }

    /**
     * -1 is the int form of 0xFFFFFFFF, which is opaque white, so the parse gives the same colour;
     * any other int is used as an ARGB colour. Unlike showLoadingView, this leaves the content's
     * visibility unchanged.
     */
    public void showLoadingWithBackground(int color) {
        if (loadingView == null) {
            return;
        }
        if (color == -1) {
            color = Color.parseColor("#FFFFFF");
        }
        loadingView.setBackgroundColor(color);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    /**
     * With false, as showLoading passes, the spinner covers content that is still visible; with
     * true, the content is hidden but keeps its space.
     */
    public void showLoadingView(boolean isGoneContentView) {
        if (isGoneContentView) {
            if (contentView != null) {
                contentView.setVisibility(View.INVISIBLE);
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }
}
