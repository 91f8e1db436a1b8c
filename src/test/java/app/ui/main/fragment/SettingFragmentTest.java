/*
 * Drives the settings page of MainActivity through its views. One test writes a file into the app
 * cache, checks the size the page shows, then taps the clear item and checks the label, the toast
 * and the emptied cache directory. The other taps the about item and checks which activity starts
 * next. Both reach the page by clicking the bottom navigation item after Host.startMain.
 */
package app.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zallatro.walk.Host;
import com.zallatro.walk.R;
import com.zallatro.walk.stepcount.MainActivity;
import com.zallatro.walk.stepcount.ui.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void cacheSizeShowsAndClearingEmptiesTheCache() throws IOException {
        // The file sits in a subfolder, so clearing must remove nested files too; the last
        // assertion counts top-level entries, so even an empty images folder left behind would
        // fail it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1536 × 1024 = 1,572,864 bytes, which is 1.5 × 1024 × 1024, so the page shows 1.50M.
            out.write(new byte[1536 * 1024]);
        }
        MainActivity activity = Host.startMain();
        activity.findViewById(R.id.navigation_mine).performClick();
        TextView size = activity.findViewById(R.id.setting_clear_data);
        assertEquals("1.50M", size.getText().toString());

        activity.findViewById(R.id.setting_clear_itemLy).performClick();

        assertEquals("0M", size.getText().toString());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);
    }

    @Test
    public void aboutUsOpens() {
        MainActivity activity = Host.startMain();
        activity.findViewById(R.id.navigation_mine).performClick();

        activity.findViewById(R.id.setting_aboutus).performClick();

        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
