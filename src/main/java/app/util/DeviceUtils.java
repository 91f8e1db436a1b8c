package app.util;

import android.os.Build;
import android.provider.Settings;

import com.zallatro.walk.WalkApplication;

public class DeviceUtils {

    /**
     * Whether the app may add overlay windows; before API 23 that needs no grant.
     */
    public static boolean hasOverlayPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(WalkApplication.getInstance());
    }
}
