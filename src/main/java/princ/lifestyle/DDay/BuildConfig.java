package princ.lifestyle.DDay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "princ.lifestyle.DDay";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.00.65";
    public static final int VERSION_CODE = 10065;
}
