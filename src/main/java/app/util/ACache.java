package app.util;

import android.content.Context;

import java.io.File;

/**
 * The app's disk cache, kept in the "ACache" folder of the app's cache.
 */
public class ACache {
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }
}
