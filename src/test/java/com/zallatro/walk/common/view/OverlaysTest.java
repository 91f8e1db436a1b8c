/*
 * Checks the two overlay views that sit over a page's content, DataChangeView and DataLoadingView,
 * both through AboutUsActivity and as stand-alone views. Each state call sets the overlay's text,
 * icon, visibility and clickability, and may hide or restore a content view. The tests call these
 * in sequence and check what each one leaves behind, along with the listeners a tap reaches; calls
 * collects the listener hits of the running test.
 */
package com.zallatro.walk.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.ui.AboutUsActivity;
import com.zallatro.walk.utils.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    private AboutUsActivity activity;
    /**
     * Recreated with each test instance, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    @Test
    public void activityShowsLoadingErrorAndContentStates() {
        // The activity's own overlay, and one content view it covers.
        DataChangeView overlay = activity.findViewById(R.id.base_loading_view);
        View content = activity.findViewById(R.id.about_appname);

        // Loading runs the icon's frame animation, leaves the content visible and lets taps pass
        // through.
        activity.showLoading();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("加载中,请稍后...", Host.text(overlay, R.id.tv_view_content));
        assertTrue(((AnimationDrawable) ((ImageView) overlay.findViewById(R.id.iv_view_icon)).getDrawable()).isRunning());
        assertTrue(content.isShown());
        assertFalse(overlay.isClickable());

        // The network error hides the content and makes the overlay clickable so a tap can retry.
        activity.showNetError();
        assertEquals("网络不给力，点击屏幕重试", Host.text(overlay, R.id.tv_view_content));
        assertEquals(R.drawable.ic_net_error, shadowOf(((ImageView) overlay.findViewById(R.id.iv_view_icon)).getDrawable()).getCreatedFromResId());
        assertFalse(content.isShown());
        assertTrue(overlay.isClickable());

        activity.showContent();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(content.isShown());

        // With true, the overlay's top margin becomes 80 dp, converted to pixels by ScreenUtils.
        activity.applyTitleMargin(true);
        assertEquals(ScreenUtils.dp2px(80), ((FrameLayout.LayoutParams) overlay.getLayoutParams()).topMargin);
    }

    @Test
    public void aTapOnTheErrorStateRefreshes() {
        DataChangeView view = new DataChangeView(activity);
        // Setting the retry callback makes the view clickable, and a click calls the callback
        // once.
        view.setRefreshAndRetry(() -> calls.add("refresh"));
        assertTrue(view.isClickable());
        view.performClick();
        assertEquals(Arrays.asList("refresh"), calls);

        View content = new View(activity);
        // showLoadingFor hides the given content view and turns clicks off.
        view.showLoadingFor(content, "正在同步");
        assertEquals("正在同步", Host.text(view, R.id.tv_view_content));
        assertEquals(View.GONE, content.getVisibility());
        assertFalse(view.isClickable());
        view.showEmptyIcon("还没有步数", R.drawable.ic_launcher);
        assertEquals("还没有步数", Host.text(view, R.id.tv_view_content));
        // showContent brings back the content view hidden earlier and clears the text.
        view.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("", Host.text(view, R.id.tv_view_content));
        // An icon id of 0 falls back to the network error icon.
        view.showError("出错了", 0);
        assertEquals(R.drawable.ic_net_error, shadowOf(((ImageView) view.findViewById(R.id.iv_view_icon)).getDrawable()).getCreatedFromResId());

        // Once the data has loaded the overlay no longer covers the content or takes its taps.
        view.showContent();
        assertEquals(View.GONE, view.getVisibility());
        view.showEmpty();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void loadingViewMenuCallsItsFunctionUntilTheNextState() {
        DataLoadingView view = new DataLoadingView(activity);
        // setOnFunctionListener serves the menu button that showEmptyWithMenu shows.
        view.setOnFunctionListener(v -> calls.add("menu"));

        // With true, the button shows the given label, and a click calls the function listener.
        view.showEmptyWithMenu("暂无记录", 0, true, "去走路");
        ShapeTextView menu = view.findViewById(R.id.btn_menu_fun);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("去走路", menu.getText().toString());
        menu.performClick();
        assertEquals(Arrays.asList("menu"), calls);

        // A later state hides the button, and showEmptyWithMenu with false keeps it hidden.
        view.showLoading();
        assertEquals(View.GONE, menu.getVisibility());
        view.showEmptyWithMenu("暂无记录", 0, false, "去走路");
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void loadingViewDescriptionAndContactParts() {
        DataLoadingView view = new DataLoadingView(activity);
        view.setOnRefreshListener(() -> calls.add("refresh"));

        // A description replaces the loading text; the label stays hidden, and a tap on the
        // description calls the refresh listener.
        view.showDescription(new SpannableString("查看帮助"));
        assertEquals(View.GONE, view.getLoadingText().getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_desp_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.label_desp_view).getVisibility());
        TextView description = view.findViewById(R.id.tv_desp_view);
        assertEquals("查看帮助", description.getText().toString());
        description.performClick();
        assertEquals(Arrays.asList("refresh"), calls);

        // A null content view is accepted, and the loading text shows again.
        view.showLoadingFor(null, "正在同步");
        assertEquals(View.VISIBLE, view.getLoadingText().getVisibility());
        assertEquals("正在同步", view.getLoadingText().getText().toString());
        view.showEmptyIcon("还没有步数", R.drawable.ic_launcher);
        assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) view.findViewById(R.id.iv_view_icon)).getDrawable()).getCreatedFromResId());

        // The contact mode shows the label and an underlined, anti-aliased prompt in the
        // description.
        view.showContactService();
        assertEquals(View.VISIBLE, view.findViewById(R.id.label_desp_view).getVisibility());
        assertEquals("请联系客服>>", description.getText().toString());
        assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG,
                description.getPaint().getFlags() & (Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));

        view.hideDescription();
        assertEquals(View.GONE, view.findViewById(R.id.ll_desp_view).getVisibility());
        // release drops the loading text, so getLoadingText returns null afterwards.
        view.release();
        assertNull(view.getLoadingText());
    }
}
