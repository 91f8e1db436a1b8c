/*
 * Checks how SnackbarUtils shows short messages. With the overlay permission, the text goes into
 * its own window, with an overlay type that suits the API level, and the window is removed after
 * about two seconds. Without the permission a ToastCompat is shown instead, and empty text shows
 * nothing. The tests also check an activity's error and done snackbars, including their colours,
 * icons and action. Windows are found through WindowManagerGlobal's list of views.
 */
package app.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SnackbarUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.ui.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The sandbox keeps CustomToast's singleton from test to test, with the window manager of
        // an earlier test's application: start each test as a new process would.
        Field instance = CustomToast.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Passing null as the target is how Field.set writes a static field.
        instance.set(null, null);
    }

    /** The overlay window that shows text, or null. */
    private static TextView overlay(String text) {
        // Searches every window view the process has added. An overlay's root view is expected to
        // be the TextView itself, so its text is compared.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window instanceof TextView && text.equals(((TextView) window).getText().toString())) {
                return (TextView) window;
            }
        }
        return null;
    }

    @Test
    public void textShowsAsAnOverlayWindowWithThePermission() {
        // ShadowSettings sets what Settings.canDrawOverlays returns, so
        // DeviceUtils.hasOverlayPermission sees the permission as granted.
        ShadowSettings.setCanDrawOverlays(true);

        SnackbarUtils.showToastMessage("已同步");

        TextView window = overlay("已同步");
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // From API 26 the overlay must use TYPE_APPLICATION_OVERLAY. The shown toast count stays 0
        // because the text took the window path.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(0, ShadowToast.shownToastCount());
        // Advancing 2100 ms is expected to remove the window, so a short message lasts less than
        // that.
        Host.idle(2100);
        assertEquals(null, overlay("已同步"));

        SnackbarUtils.showLongText("居中提示");
        // showLongText is expected to centre the text, which shows as a y offset of 0.
        assertEquals(0, ((WindowManager.LayoutParams) overlay("居中提示").getLayoutParams()).y);
    }

    @Test
    public void beforeApi26TheOverlayTakesATypeThatExistsThere() throws ReflectiveOperationException {
        ShadowSettings.setCanDrawOverlays(true);
        // Forcing SDK_INT to 25 takes the pre-26 branch. The finally block restores it even if
        // showing fails, so later tests see the normal level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            SnackbarUtils.showToastMessage("旧系统");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay("旧系统").getLayoutParams();
        // TYPE_APPLICATION_OVERLAY does not exist before API 26, so TYPE_PHONE is expected there.
        assertEquals(WindowManager.LayoutParams.TYPE_PHONE, params.type);
    }

    @Test
    public void textShowsAsAToastWithoutThePermission() {
        ShadowSettings.setCanDrawOverlays(false);

        SnackbarUtils.showLongToast("步数已更新");

        // Without the permission no overlay window may appear. The text must go through a
        // ToastCompat whose view is the TextView itself.
        assertEquals(null, overlay("步数已更新"));
        Toast toast = ShadowToast.getLatestToast();
        assertTrue(toast instanceof ToastCompat);
        assertEquals("步数已更新", ((TextView) toast.getView()).getText().toString());

        // Empty text shows nothing, so the count stays at the one toast already shown.
        SnackbarUtils.showToastMessage("");
        assertEquals(1, ShadowToast.shownToastCount());

        ToastCompat.makeText(RuntimeEnvironment.getApplication(), "普通提示", Toast.LENGTH_SHORT).show();
        // ToastCompat.makeText keeps the platform layout, where the text sits in
        // android.R.id.message.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("普通提示", message.getText().toString());
    }

    /**
     * Depth-first search of the view tree that returns the first SnackbarLayout found, because the
     * snackbar is attached somewhere below the decor view.
     */
    private static Snackbar.SnackbarLayout snackbar(View root) {
        if (root instanceof Snackbar.SnackbarLayout) {
            return (Snackbar.SnackbarLayout) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Snackbar.SnackbarLayout found = snackbar(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void styledSnackbarShowsIconAndColouredMessage() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        final boolean[] clicked = {false};

        // The lambda records the click, so performClick on the action can be checked below.
        activity.showErrorToast("重试", v -> clicked[0] = true, "网络连接失败");
        // Lets the main looper run for 500 ms so the snackbar is added before the view tree is
        // searched.
        Host.idle(500);

        Snackbar.SnackbarLayout layout = snackbar(activity.getWindow().getDecorView());
        assertNotNull(layout);
        TextView message = layout.findViewById(R.id.tv_message);
        assertEquals("网络连接失败", message.getText().toString());
        // The error snackbar's message must be red #FF5654, and its icon must come from
        // snack_bar_error_white.
        assertEquals(Color.parseColor("#FF5654"), message.getCurrentTextColor());
        ImageView icon = layout.findViewById(R.id.iv_icon);
        assertEquals(R.drawable.snack_bar_error_white, shadowOf(icon.getDrawable()).getCreatedFromResId());
        TextView action = layout.findViewById(R.id.snackbar_action);
        assertEquals("重试", action.getText().toString());
        action.performClick();
        assertTrue(clicked[0]);
    }

    @Test
    public void doneSnackbarIsGreenWithItsIcon() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        activity.showFinishToast(null, null, "已保存");
        Host.idle(500);

        Snackbar.SnackbarLayout layout = snackbar(activity.getWindow().getDecorView());
        TextView message = layout.findViewById(R.id.tv_message);
        assertEquals(Color.parseColor("#FF0AC018"), message.getCurrentTextColor());
        ImageView icon = layout.findViewById(R.id.iv_icon);
        assertEquals(R.drawable.snack_bar_done_white, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // With null action text and a null listener, the action view must not be shown.
        assertFalse(layout.findViewById(R.id.snackbar_action).isShown());
    }
}
