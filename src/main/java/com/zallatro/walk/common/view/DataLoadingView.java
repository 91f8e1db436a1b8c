/*
 * Switches a placeholder between a loading state, an empty or data message with an optional menu
 * button, an error state and a description area with a tappable link. Each show method makes this
 * view VISIBLE. Each one also first clears the icon, text, menu and description, either through
 * clearState or through showLoadingText's own steps, so the states can follow in any order. Taps
 * on the view in the error state, and taps on the description link, call the refresh listener.
 * Menu taps go to the function listener. showLoadingFor remembers a content view, which
 * showContent reveals and hideAndShowEmpty hides.
 */
package com.zallatro.walk.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallatro.walk.R;

/**
 * <数据空/网络错误/数据载入>通用视图<br>
 * 用法：<br> <li> 显示没有网络时：showNetError();<br> <li>
 * 显示错误信息：showErrorText(错误信息)<br>
 * <li>显示loading：showLoading()或showLoadingFor(View,msg) <li>显示没数据：showEmpty();<br>
 * <li>显示数据：showContent()；
 */

public class DataLoadingView extends RelativeLayout implements View.OnClickListener {

    private TextView contentText;

    private ImageView iconView;
    /**
     * Set only by showLoadingText and stopped by clearState, reset or the next loading call.
     */
    private AnimationDrawable loadingAnim;
    private RefreshListener refreshListener;
    /**
     * Set only by showLoadingFor and kept afterwards, so showContent and hideAndShowEmpty act on
     * the last view passed in.
     */
    private View contentView;
    /**
     * Shown only by showData with isShowMenu true. reset, clearState and showLoadingText hide it
     * again.
     */
    private ShapeTextView menuButton;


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

    public DataLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public DataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    @SuppressLint("WrongViewCast")
    private void initView(Context context) {

        inflate(context, R.layout.view_data_empty, this);
        iconView = findViewById(R.id.iv_view_icon);
        contentText = findViewById(R.id.tv_view_content);
        setOnClickListener(this);
        // Must follow setOnClickListener, because setting a listener makes the view clickable.
        // Only showError turns taps on.
        setClickable(false);
        menuButton = findViewById(R.id.btn_menu_fun);
    }

    /**
     * 显示有数据部分
     */
    public void showContent() {
        reset();
        setVisibility(GONE);
        if (this.contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

    }

    public void hideDescription() {
        // Hides the description container. showDescription and showContactService show it again.
        findViewById(R.id.ll_desp_view).setVisibility(View.GONE);
    }

    /**
     * menuButton, contentView and functionListener keep their references. After this the show
     * methods skip the icon and text updates, because they check for null.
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
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
            loadingAnim = null;
        }
        if (contentText != null) {
            contentText.setText("");
        }

        // Removes the listener as well, so the hidden button no longer holds a callback.
        if (menuButton != null) {
            menuButton.setVisibility(GONE);
            menuButton.setOnClickListener(null);
        }
    }

    /**
     * 显示联系客服的界面
     */
    public void showContactService() {
        // Shows the label along with the link, unlike showDescription. The icon, message and
        // visibility of this view are left as they were.
        findViewById(R.id.ll_desp_view).setVisibility(VISIBLE);
        findViewById(R.id.label_desp_view).setVisibility(VISIBLE);
        TextView tvDesp = findViewById(R.id.tv_desp_view);
        tvDesp.setText("请联系客服>>");
        // The underline is added to the paint's flags, so anti-aliasing stays.
        tvDesp.getPaint().setFlags(tvDesp.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvDesp.setOnClickListener(v -> {
        });
    }

    /**
     * Returns the message view that every state rewrites, so a caller's changes last only until
     * the next show call. Returns null after release.
     */
    public TextView getLoadingText() {
        return contentText;
    }

    /**
     * An icon id of 0 leaves the icon blank, because clearState already set resource 0. The menu
     * only appears when isShowMenu is true.
     */
    public void showData(String content, int srcResID, boolean isShowMenu, String menuText) {
        setVisibility(VISIBLE);
        setClickable(false);
        clearState();

        if (contentText != null) {
            contentText.setText(content);
        }
        if (iconView != null && srcResID != 0) {
            iconView.setImageResource(srcResID);
        }

        if (isShowMenu && menuButton != null) {
            menuButton.setVisibility(View.VISIBLE);
            // A null or empty menuText keeps the text the button already has.
            if (!TextUtils.isEmpty(menuText)) {
                menuButton.setText(menuText);
            }
            // The listener is read when the button is clicked, so a later setOnFunctionListener
            // still takes effect.
            menuButton.setOnClickListener(v -> {
                if (functionListener != null) {
                    functionListener.onFunction(v);
                }
            });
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
        // Turns taps on only in the error state, so tapping the view calls onRefresh to retry.
        setClickable(true);
    }

    @Override
    public void onClick(View v) {
        // Reached from taps on this view in the error state and from taps on the description link.
        // Does nothing while no refresh listener is set.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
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

    @SuppressLint("WrongViewCast")
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = findViewById(R.id.view_root_view).getLayoutParams();
        // Changes the inflated root child, not this layout; setting the params again makes the new
        // height take effect.
        params.height = height;
        findViewById(R.id.view_root_view).setLayoutParams(params);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * hides the given content view and shows the loading state
     */
    public void showLoadingFor(View contentView, String msg) {
        // Remembered so that showContent can reveal it when loading ends.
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
        // The loading state does not call clearState, so it hides the menu and description here
        // itself.
        if (menuButton != null) {
            menuButton.setVisibility(GONE);
            menuButton.setOnClickListener(null);
        }
        if (contentText != null) {
            contentText.setText(content);
            // Shown again because showDescription may have hidden it.
            contentText.setVisibility(View.VISIBLE);
        }
        hideDescription();

        if (iconView != null) {
            iconView.setImageResource(R.drawable.loading_anim);
            // Kept so that clearState, reset or a later loading call can stop it.
            loadingAnim = (AnimationDrawable) iconView.getDrawable();
            loadingAnim.start();
        }
    }


    /**
     * Hides the remembered content view, if there is one, and then shows the default empty
     * message.
     */
    public void hideAndShowEmpty() {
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
     * The text view is made GONE here; the other states show it again. The description link
     * reuses onClick, so tapping it triggers refresh even though this view is not clickable.
     */
    public void showDescription(SpannableString desp) {
        setVisibility(VISIBLE);
        setClickable(false);
        clearState();
        if (contentText != null) {
            contentText.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_desp_view).setVisibility(View.VISIBLE);
        // Hides the label so only the link text shows. showContactService shows the label again.
        findViewById(R.id.label_desp_view).setVisibility(View.GONE);
        TextView tvDesp = findViewById(R.id.tv_desp_view);
        tvDesp.setText(desp);
        // This view is set not clickable above, so the link is the only tap in this state that
        // reaches onRefresh.
        tvDesp.setOnClickListener(this);

        if (iconView != null) {
            iconView.setImageResource(0);
        }
    }

    /**
     * Like reset: stops the animation, blanks the icon and text, and hides the menu button and
     * the description area; the text view is shown again. The view's own visibility and
     * clickability are left to the callers.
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
            contentText.setVisibility(View.VISIBLE);
        }
        // Removes the menu listener so the hidden button drops its callback to functionListener.
        if (menuButton != null) {
            menuButton.setVisibility(View.GONE);
            menuButton.setOnClickListener(null);
        }
        // Every state except showDescription and showContactService therefore starts with the
        // description hidden.
        hideDescription();

    }
}
