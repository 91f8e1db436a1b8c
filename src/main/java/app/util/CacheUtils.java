/*
 * Measures and empties the app's internal and external cache folders by walking each folder tree
 * recursively. getCacheSize adds up file lengths under both roots. clearCache deletes everything
 * below the two roots but keeps the root folders themselves.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    /**
     * The size in megabytes, e.g. "0M" or "1.50M".
     */
    public static String getCacheSize(Context context) {
        // Either root may be null, for example when there is no external cache, and sizeOf counts
        // a null root as 0 bytes.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Example: 1,572,864 bytes / 1024 / 1024 = 1.5, printed as "1.50M". Locale.US keeps a dot
        // as the decimal separator on every device.
        return size == 0 ? "0M" : String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so that file's own length is its size.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete removes a folder only once it is
            // empty.
            deleteContents(child);
            child.delete();
        }
    }
}
