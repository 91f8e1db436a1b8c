/*
 * Screen helpers: dp2px hands off to DialogUtils.dpToPx, and getScreenDpi reads the application's
 * display density in dpi.
 */
package com.zallatro.walk.utils;

import app.util.DialogUtils;

import com.zallatro.walk.WalkApplication;

public class ScreenUtils {

    public static int dp2px(float dp) {
        return DialogUtils.dpToPx(dp);
    }

    public static int getScreenDpi() {
        return WalkApplication.getInstance().getResources().getDisplayMetrics().densityDpi;
    }
}
