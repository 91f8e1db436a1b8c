package app.api;

/**
 * Folders on the device where the app keeps its own files; each path ends in a separator.
 */
public class StoragePaths {
    public static final String imageDir = ApiEndpoints.CACHE_DIR + "image/";
}
