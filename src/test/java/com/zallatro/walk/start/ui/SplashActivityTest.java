/*
 * Drives SplashActivity through its start paths: the first start with the consent dialog, a later
 * start without it, a launcher start inside a running task, and the permission request with both
 * of its outcomes. Each successful path must open MainActivity, forward the launch "jump_url" and
 * finish the splash. launch() builds the launcher intent and sets up the activity,
 * grantPermission() grants the permission on the application shadow, and assertStartedMain()
 * checks the result. Other tests check the dialog's two links, which open WebViewActivity, and its
 * cancel button.
 */
package com.zallatro.walk.start.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.ui.main.fragment.dialog.PrivacyDialog;
import app.util.PrefsHelper;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.MainActivity;
import com.zallatro.walk.webview.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The step-counting permission that the splash requests, granted or refused in these tests.
     */
    private static final String PERMISSION = "android.permission.ACTIVITY_RECOGNITION";

    @Before
    public void setUp() {
        // The sandbox keeps the app's singletons, and with them its prefs, from test to test.
        PrefsHelper.getInstance().clear();
    }

    /**
     * Builds the same launcher intent the home screen would send, with a jump URL that must reach
     * MainActivity unchanged.
     */
    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("jump_url", "walk://index");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Host.idle(100) runs before the activity is returned, so callers check its state after
        // that call.
        Host.idle(100);
        return activity;
    }

    private static void grantPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
    }

    private static void assertStartedMain(SplashActivity activity) {
        // getNextStartedActivity consumes the recorded intent, so each started activity can be
        // checked only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("walk://index", next.getStringExtra("jump_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartAsksConsentThenOpensMain() {
        grantPermission();
        SplashActivity activity = launch();

        // On first start the consent dialog is shown and nothing is started until it is accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.dialog_provacy_text);
        assertTrue(text.getText().toString().startsWith("请您阅读《用户协议》《隐私政策》"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Accepting stores the agreement flag and continues straight on to MainActivity, because
        // the permission is already granted.
        dialog.findViewById(R.id.btn_submit).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(PrefsHelper.getInstance().getBoolean("agree_privacy_service"));
        assertStartedMain(activity);
    }

    @Test
    public void laterStartSkipsTheDialog() {
        grantPermission();
        // With the flag already stored, no dialog is shown at all.
        PrefsHelper.getInstance().putBoolean("agree_privacy_service", true);

        SplashActivity activity = launch();

        assertNull(ShadowDialog.getLatestDialog());
        assertStartedMain(activity);
    }

    @Test
    public void launcherStartInARunningTaskOnlyCloses() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The task-root flag must be set before setup, because the activity checks it while it is
        // created.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();

        // A launcher start into a task that is already running only finishes the splash, and shows
        // no dialog.
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void permissionIsRequestedAndItsResultDecides() {
        SplashActivity activity = launch();
        // The permission is not granted here, so accepting the dialog requests it with request
        // code 1 instead of opening MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(1, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertStartedMain(activity);

        // Prefs are not cleared within a test, so the agreement stored by the click above still
        // holds for this second launch.
        SplashActivity refused = launch();
        refused.onRequestPermissionsResult(1, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请开启计步权限才能正常使用app", ShadowToast.getTextOfLatestToast());
        // A refusal shows a toast, opens this package's application details settings and finishes
        // the splash.
        Intent settings = shadowOf(refused).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zallatro.walk", settings.getDataString());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheirPages() {
        SplashActivity activity = launch();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_provacy_text);
        Spanned spanned = (Spanned) text.getText();

        // Offsets 4 to 10 cover the first bracketed six-character name after the four-character
        // lead-in, and 10 to 16 the second.
        spanned.getSpans(4, 10, ClickableSpan.class)[0].onClick(text);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://docs.example/terms.html", terms.getStringExtra("url"));
        assertEquals("用户协议", terms.getStringExtra("title"));

        spanned.getSpans(10, 16, ClickableSpan.class)[0].onClick(text);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://docs.example/privacy.html", privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));

        // The same intent given to WebViewActivity must show its title extra and load its url
        // extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, privacy).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        assertEquals("https://docs.example/privacy.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void cancelDismissesAndTellsTheListener() {
        // SplashActivity's own listener ends the process here; this one only records the call.
        SplashActivity activity = launch();
        // A one-element array lets the anonymous listener record the call from inside its method.
        final boolean[] cancelled = {false};
        PrivacyDialog dialog = PrivacyDialog.newInstance(activity).withListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        dialog.show();

        dialog.findViewById(R.id.btn_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(cancelled[0]);
        // Cancelling must leave the agreement flag unset.
        assertFalse(PrefsHelper.getInstance().getBoolean("agree_privacy_service"));
    }
}
