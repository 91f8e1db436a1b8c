/*
 * Shows a placeholder in one of three states: loading, with an animated icon and text; a message,
 * with an optional icon; or error, with an icon and text. Each show method makes this view VISIBLE
 * and clears the previous state first, so the states can follow one another in any order. Only the
 * error state is clickable, and a tap there calls the refresh listener. showLoadingFor remembers a
 * content view, which showContent reveals again and hideContent hides. After release the widget
 * updates are skipped, because every one of them checks for null.
 */
package com.zallatro.walk.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallatro.walk.R;

public class DataChangeView extends RelativeLayout implements View.OnClickListener {

    private TextView contentText;

    private ImageView iconView;
    /**
     * Set only by showLoadingText. clearState, reset and the next loading call use it to stop the
     * running drawable.
     */
    private AnimationDrawable loadingAnim;
    private RefreshListener refreshListener;
    /**
     * Set only by showLoadingFor and kept afterwards, so later calls to showContent or hideContent
     * act on the same view.
     */
    private View contentView;


    private FunctionListener functionListener;

    public interface FunctionListener {
        void onFunction(View view);
    }

    public void setOnFunctionListener(FunctionListener listener) {
        this.functionListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public DataChangeView(Context context) {
        super(context);
        initView(context);
    }

    public DataChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    @SuppressLint("WrongViewCast")
    private void initView(Context context) {

        // Attaches view_list_empty as children of this layout, so the findViewById calls below can
        // resolve the icon and text.
        inflate(context, R.layout.view_list_empty, this);
        iconView = findViewById(R.id.iv_view_icon);
        contentText = findViewById(R.id.tv_view_content);
        setOnClickListener(this);
        // Must come after setOnClickListener, because setting a listener makes the view clickable.
        // Taps stay off until showError turns them on.
        setClickable(false);
    }

    /**
     * 显示有数据部分
     */
    public void showContent() {
        // Stops any running animation, blanks the icon and text, and hides this view so it no
        // longer covers the content or takes its taps.
        reset();
        setVisibility(GONE);
        if (this.contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Blanks the widgets first, then drops them and the refresh listener. contentView and
     * functionListener keep their references.
     */
    public void release() {
        reset();
        contentText = null;
        iconView = null;
        loadingAnim = null;

        refreshListener = null;
    }

    public void reset() {
        if (iconView != null) {
            iconView.setImageResource(0);
        }
        // A stopped animation is not cleared here and stays referenced until showLoadingText
        // replaces it.
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
            loadingAnim = null;
        }
        if (contentText != null) {
            contentText.setText("");
        }

    }

    /**
     * A zero srcResID leaves the icon blank, because clearState has already set resource 0. For
     * example, showEmpty passes 0, so only the text appears.
     */
    public void showData(String content, int srcResID, boolean isShowMenu, String menuText) {
        setVisibility(VISIBLE);
        // An empty state is not clickable, so tapping it does not call onRefresh.
        setClickable(false);
        clearState();

        if (contentText != null) {
            contentText.setText(content);
        }
        if (iconView != null && srcResID != 0) {
            iconView.setImageResource(srcResID);
        }
    }

    public void showEmpty() {
        showData("没有数据", 0, false, null);
    }

    /**
     * 显示没有数据的状态
     */
    public void showEmptyRes(int resId, int iconId) {
        showData(getContext().getResources().getString(resId), iconId, false, null);
    }

    /**
     * 显示没有数据的状态
     */
    public void showEmptyResWithMenu(int resId, int iconId, boolean isShowMenu, String menuText) {
        showData(getContext().getResources().getString(resId), iconId, isShowMenu, menuText);
    }


    /**
     * 显示没有数据的状态
     */
    public void showEmptyText(String stringStr) {
        showData(stringStr, 0, false, null);
    }

    /**
     * 显示没有数据的状态
     */
    public void showEmptyIcon(String stringStr, int iconRes) {
        showData(stringStr, iconRes, false, null);
    }

    /**
     * 显示没有数据的状态
     */
    public void showEmptyWithMenu(String stringStr, int iconRes, boolean isShowMenu, String menuText) {
        showData(stringStr, iconRes, isShowMenu, menuText);
    }

    public void showError(String msg, int icon) {
        setVisibility(VISIBLE);

        // Stops any loading animation before the error icon replaces the loading drawable.
        clearState();

        if (contentText != null) {
            contentText.setText(msg);
        }
        if (iconView != null) {
            // A zero icon falls back to ic_net_error. For example, showErrorIcon(msg, 0) shows the
            // network-error drawable.
            if (icon != 0) {
                iconView.setImageResource(icon);
            } else {
                iconView.setImageResource(R.drawable.ic_net_error);
            }
        }
        // Only the error state turns clicks on, so a tap here reaches onClick and the refresh
        // listener to retry.
        setClickable(true);
    }


    public void showNetError() {
        showError(getResources().getString(R.string.net_error), R.drawable.ic_net_error);
    }

    /**
     * 显示错误的状态
     */
    public void showErrorRes(int resId, int iconRes) {
        showError(getContext().getResources().getString(resId), iconRes);
    }

    /**
     * 显示错误的状态
     */
    public void showErrorText(String msg) {
        showError(msg, R.drawable.ic_net_error);
    }

    /**
     * 显示错误的状态
     */
    public void showErrorIcon(String msg, int icon) {
        showError(msg, icon);
    }

    @Override
    public void onClick(View v) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * hides the given content view and shows the loading state
     */
    public void showLoadingFor(View contentView, String msg) {
        // Remembered so that showContent can show it again when loading ends.
        this.contentView = contentView;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        showLoadingText(msg);
    }

    public void showLoading() {
        showLoadingText("加载中,请稍后...");
    }

    public void showLoadingText(String content) {
        setVisibility(VISIBLE);
        setClickable(false);

        // Stops an earlier animation before the icon changes, so two loading calls in a row don't
        // leave the first drawable running.
        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }

        if (contentText != null) {
            contentText.setText(content);
        }

        if (iconView != null) {
            iconView.setImageResource(R.drawable.loading_anim);
            // Kept so that clearState and reset can stop it later.
            loadingAnim = (AnimationDrawable) iconView.getDrawable();
            loadingAnim.start();
        }
    }

    @SuppressLint("WrongViewCast")
    public void setHeight(int height) {
        // Sizes the inflated root child, not this layout itself.
        ViewGroup.LayoutParams params = findViewById(R.id.view_root_view).getLayoutParams();
        // Setting the params again requests a new layout with the height.
        params.height = height;
        findViewById(R.id.view_root_view).setLayoutParams(params);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * If showLoadingFor was never called, only the empty message is shown.
     */
    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        showEmpty();
    }

    /**
     * Shows the network error at once, which turns clicks on, so a tap calls the listener just
     * stored.
     */
    public void setRefreshAndRetry(RefreshListener listener) {
        this.refreshListener = listener;
        showNetError();
    }

    /**
     * Does the same work as reset, but stops the animation before blanking the icon. It leaves
     * visibility and clickability to the callers.
     */
    public void clearState() {
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
            loadingAnim = null;
        }
        if (iconView != null) {
            iconView.setImageResource(0);
        }
        if (contentText != null) {
            contentText.setText("");
        }

    }
}
