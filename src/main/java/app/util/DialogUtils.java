package app.util;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.build.BuildInfo;

import com.zallatro.walk.R;
import com.zallatro.walk.WalkApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App facts, sizes and dialog window layout shared by the dialogs and screens.
 */
public class DialogUtils {

    public static String getAppName() {
        return WalkApplication.getInstance().getString(R.string.app_name);
    }

    public static String getVersionName() {
        return BuildInfo.versionName;
    }

    /**
     * The day of the given time, e.g. "2026-12-18", so two times compare equal on the same day.
     */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    public static int dpToPx(float dp) {
        return (int) (dp * WalkApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return WalkApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Clears the window background so the layout's own background shows, and centres the dialog.
     */
    public static void applyWindowStyle(Dialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        applyDialogLayout(dialog);
    }

    public static void applyDialogLayout(Dialog dialog) {
        applyDialogLayoutWithMargin(dialog, dpToPx(30));
    }

    /**
     * Centres the dialog at the screen width less margin pixels on each side.
     */
    public static void applyDialogLayoutWithMargin(Dialog dialog, int margin) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getScreenWidth() - 2 * margin;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
