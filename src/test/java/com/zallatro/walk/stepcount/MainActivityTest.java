/*
 * Checks MainActivity's bottom tabs, its view pager and its back-button handling. The activity
 * comes from Host.startMain(). A tab click or changeIndex moves the pager. A back press on the
 * second page returns to the first, and on the first page a back press arms a two-second window in
 * which a second press finishes the activity.
 */
package com.zallatro.walk.stepcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The toast carries a custom view whose root is a TextView, so its text is read from that
     * view.
     */
    private static String latestToastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndBackReturnsToSteps() {
        MainActivity activity = Host.startMain();
        ViewPager pager = activity.findViewById(R.id.main_view_pager);
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.navigation_mine).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.setting_aboutus).isShown());

        // Back on the mine page returns to page 0 without finishing, and leaves the light status
        // bar flag set on the decor view.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        View decor = activity.getWindow().getDecorView();
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        activity.changeIndex(1);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.navigation_index).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity activity = Host.startMain();

        activity.onBackPressed();
        assertEquals("再按一次离开", latestToastText());
        assertFalse(activity.isFinishing());

        // Waiting 2100 ms lets the two-second window lapse, so this press counts as a first press
        // again and shows a second toast.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // This press falls inside the new window, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
