package app.build;

/**
 * Provides application build information.
 */
public final class BuildInfo {
    /**
     * Used to mark release or debug build type.
     *
     * <pre>
     * true  -> debug
     * false -> release
     * </pre>
     */
    public static final boolean debug = false;

    /**
     * The build type.
     */
    public static final String buildType = "release";

    /**
     * Version code.
     */
    public static final int versionCode = 1;

    /**
     * Version name.
     */
    public static final String versionName = "1.0.0";

    /** Package-style identifier of this build. */
    public static final String versionKey = "com.inject.version.archaism";
}
