/*
 * Exercises SystemUtils and StatusBarUtils against Robolectric's package manager, toasts and
 * activity starts. It covers which packages count as installed and which toast a missing one
 * gives, launching a missing app, opening the app's settings page, and sizes and flags derived
 * from the screen. The screen tests use AboutUsActivity as a real activity to start intents from
 * and to size dialogs against.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.zallatro.walk.stepcount.ui.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installedAppsAreFoundAndMissingOnesNamed() {
        // The app's own package is installed, and finding a package shows no toast.
        assertTrue(SystemUtils.isAppInstalled(app, "com.zallatro.walk", true));
        assertEquals(0, ShadowToast.shownToastCount());

        // With the toast flag true, one missing package gets a message of its own and any other
        // gets the generic one; with false no toast is added, so the count stays at 2.
        assertFalse(SystemUtils.isAppInstalled(app, "com.tencent.mm", true));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(SystemUtils.isAppInstalled(app, "com.example.other", true));
        assertEquals("未安装此应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(SystemUtils.isAppInstalled(app, "com.example.other", false));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void screensOpenSettingsAndReportAFailedLaunch() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        // Launching a package that isn't installed shows a toast instead of throwing.
        SystemUtils.launchApp(activity, "com.example.other");
        assertEquals("跳转失败，请刷新后重试", ShadowToast.getTextOfLatestToast());

        // Request code 5 makes this a start for result, so the intent is read from the result
        // queue; its data URI names this app's package.
        SystemUtils.getInstance().openPermissionSettings(activity, 5);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zallatro.walk", settings.getDataString());
    }

    @Test
    public void sizesFollowTheScreen() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The dialog width is the screen width less 90 pixels.
        assertEquals(width - 90, activity.applyDialogWidth());
        assertTrue(SystemUtils.getStatusBarHeight(app) > 0);
        assertTrue(SystemUtils.getCpuCoreCount() >= 1);
        // A cpuinfo without a Hardware line, as on x86 (and on this machine), gives false.
        assertFalse(SystemUtils.isIntelOrAmdCpu());

        // With false, the light-status-bar flag is left clear on the decor view.
        StatusBarUtils.setStatusBarMode(false, activity);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
