/*
 * Exercises the app's dialogs on a real AboutUsActivity. It covers TipsDialog's texts, button
 * margins and callbacks, and ConsentDialog's HTML text, hidden sub content and the order of the
 * dismiss and button callbacks. It also covers CenterDialog's width and the loading dialogs of
 * activities and fragments. Every listener appends a word to calls, so each test checks both which
 * callbacks ran and in what order.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.toast.LoadingDialog;
import app.ui.base.BaseFragment;
import app.util.DialogUtils;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.MainActivity;
import com.zallatro.walk.stepcount.ui.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AboutUsActivity activity;
    /**
     * Shared by tipsListener and the consent listener. JUnit builds a new test instance for each
     * test, so the list always starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A new activity for each test, so no dialog or progressDialog carries over.
        activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    private final TipsDialog.TipsListener tipsListener = new TipsDialog.TipsListener() {
        @Override
        public void onSubmit() {
            calls.add("submit");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }
    };

    @Test
    public void tipsDialogShowsItsTextsAndButtons() {
        // withButtons takes the title, the submit text and the cancel text, in that order.
        TipsDialog dialog = TipsDialog.create(activity).withButtons("今日目标", "好的", "再想想")
                .withContent("走满 6000 步可领奖励").withListener(tipsListener);
        dialog.show();

        View root = dialog.getWindow().getDecorView();
        assertEquals("今日目标", Host.text(root, R.id.tv_title));
        LinearLayout content = dialog.findViewById(R.id.content_layout);
        assertEquals("走满 6000 步可领奖励", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("再想想", Host.text(root, R.id.btn_cancel));
        // With both buttons shown, submit gets a 24 dp left margin.
        assertEquals(DialogUtils.dpToPx(24), ((LinearLayout.LayoutParams) dialog.findViewById(R.id.btn_submit).getLayoutParams()).leftMargin);

        dialog.findViewById(R.id.btn_submit).performClick();
        // Submit both closes the dialog and calls onSubmit exactly once.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("submit"), calls);
    }

    @Test
    public void tipsDialogWithOneButtonAndSeveralLines() {
        // A null cancel text hides the cancel button.
        TipsDialog dialog = TipsDialog.create(activity).withButtons("规则", "知道了", null)
                .withContents(Arrays.asList("每天 0 点清零", "最多 6000 步")).withListener(tipsListener);
        dialog.show();

        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        // With cancel gone, submit gets a 31 dp right margin instead.
        assertEquals(DialogUtils.dpToPx(31), ((LinearLayout.LayoutParams) dialog.findViewById(R.id.btn_submit).getLayoutParams()).rightMargin);
        // withContents adds one child view per line. Passing null clears them all, even while the
        // dialog is showing.
        assertEquals(2, ((LinearLayout) dialog.findViewById(R.id.content_layout)).getChildCount());
        dialog.withContents(null);
        assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.content_layout)).getChildCount());

        // The close icon calls onClose only; onSubmit is not called.
        dialog.findViewById(R.id.icon_close).performClick();
        assertEquals(Arrays.asList("close"), calls);
    }

    private ConsentDialog consent() {
        // The content is HTML and its tags are dropped from the shown text. An empty sub content
        // hides that line.
        ConsentDialog dialog = ConsentDialog.create(activity).withTitle("提示").withContent("<b>确定</b>清除缓存？")
                .withSubContent("").withListener(new ConsentDialog.ConsentListener() {
                    @Override
                    public void onSubmit() {
                        calls.add("submit");
                    }

                    @Override
                    public void onCancel() {
                        calls.add("cancel");
                    }

                    @Override
                    public void onDismiss() {
                        calls.add("dismiss");
                    }
                });
        dialog.show();
        return dialog;
    }

    @Test
    public void consentDialogDismissesBeforeItsButtonCallback() {
        ConsentDialog dialog = consent();
        assertEquals("提示", Host.text(dialog.getWindow().getDecorView(), R.id.tv_title));
        // Only the text of the HTML remains, without the bold tags.
        assertEquals("确定清除缓存？", Host.text(dialog.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_sub_content).getVisibility());
        dialog.withSubContent("<i>可恢复</i>");
        // Sub content with text shows the line; null hides it again.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_sub_content).getVisibility());
        dialog.withSubContent(null);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_sub_content).getVisibility());
        // Styling with null text keeps the sub content hidden, because a colour and a size alone
        // do not show it.
        dialog.withSubContentStyle(null, Color.RED, 12);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_sub_content).getVisibility());

        dialog.findViewById(R.id.tv_submit).performClick();

        assertFalse(dialog.isShowing());
        // The dismiss callback comes before submit: the dialog closes first, then the button's
        // callback runs.
        assertEquals(Arrays.asList("dismiss", "submit"), calls);
    }

    @Test
    public void consentDialogCanStayOpenAndHideItsCancel() {
        // withDismissOnClick(false) keeps the dialog up after a button click.
        // withButtonsVisibility(GONE) hides both cancel and the btn_line divider.
        ConsentDialog dialog = consent().withDismissOnClick(false).withButtonsVisibility(View.GONE);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_line).getVisibility());

        // performClick still fires on a hidden view, so onCancel runs. No dismiss is recorded
        // because the dialog stays open.
        dialog.findViewById(R.id.tv_cancel).performClick();

        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("cancel"), calls);
    }

    @Test
    public void centerDialogShowsTheGivenViewCentred() {
        TextView view = new TextView(activity);
        view.setText("居中内容");
        // A margin of 10 px on each side; for example, a 1080 px screen gives 1080 - 20 = 1060 px.
        CenterDialog dialog = CenterDialog.create(activity).withContentAndMargin(view, 10);
        dialog.show();

        assertTrue(view.isShown());
        assertEquals(DialogUtils.getScreenWidth() - 20, dialog.getWindow().getAttributes().width);
    }

    @Test
    public void loadingDialogKeepsBackForItsListener() {
        activity.showProgressDialog("加载中");
        // showProgressDialog keeps its dialog in the progressDialog field, which the test reads
        // directly.
        LoadingDialog dialog = activity.progressDialog;
        assertTrue(dialog.isShowing());
        assertEquals("加载中", Host.text(dialog.getWindow().getDecorView(), R.id.tv_msg_content));
        dialog.setOnBackListener(() -> calls.add("back"));

        // A full back press, down then up, goes only to the back listener, and the dialog stays
        // open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("back"), calls);

        // With back cancelable, onKeyDown consumes back without calling the listener, so calls
        // still holds a single back.
        dialog.setBackCancelable(true);
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("back"), calls);

        activity.showProgressDialog("再次加载");
        // Showing again and then closing must leave progressDialog null.
        activity.closeProgressDialog();
        assertNull(activity.progressDialog);

        // Shown again after a dismiss, the same dialog's spinner runs again.
        dialog.show();
        ImageView spinner = dialog.findViewById(R.id.iv_loading_icon);
        // The spinner is an AnimationDrawable that must run on each show, including a
        // showWithMessage after a dismiss.
        assertTrue(((AnimationDrawable) spinner.getDrawable()).isRunning());
        dialog.dismiss();
        dialog.showWithMessage("第三次");
        assertTrue(((AnimationDrawable) spinner.getDrawable()).isRunning());
    }

    @Test
    public void fragmentLoadingDialogShowsAndCloses() {
        MainActivity main = Host.startMain();
        BaseFragment page = null;
        // The loop keeps the last fragment in the list as the page under test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            page = (BaseFragment) fragment;
        }
        page.showLoadingDialog("同步步数");
        assertTrue(page.loadingDialog.isShowing());
        assertEquals("同步步数", Host.text(page.loadingDialog.getWindow().getDecorView(), R.id.tv_msg_content));
        LoadingDialog shown = page.loadingDialog;

        // dismissLoadingDialog must both close the dialog and drop the reference.
        page.dismissLoadingDialog();
        assertFalse(shown.isShowing());
        assertNull(page.loadingDialog);

        // A request that ends after the page left its activity still closes the dialog.
        page.showLoadingDialog("同步步数");
        shown = page.loadingDialog;
        // commitNow removes the page at once, so the dismiss below runs on a fragment already
        // detached from its activity.
        main.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        page.dismissLoadingDialog();
        assertFalse(shown.isShowing());
    }
}
