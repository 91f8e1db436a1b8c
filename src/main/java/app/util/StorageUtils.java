package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache folders: the external cache while storage is mounted, else the internal one.
 */
public class StorageUtils {

    public static String getDiskCacheDirectory(Context context) {
        File dir = getExternalCacheDir(context);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * The "video" folder of the external cache, or null while storage is not mounted.
     */
    public static String getVideoCacheDirectory(Context context) {
        File dir = getExternalCacheDir(context);
        if (dir == null) {
            return null;
        }
        File videoDir = new File(dir, "video");
        return videoDir.exists() || videoDir.mkdirs() ? videoDir.getAbsolutePath() : null;
    }

    private static File getExternalCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir();
        }
        return null;
    }
}
