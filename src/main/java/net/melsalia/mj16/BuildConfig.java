package net.melsalia.mj16;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "net.melsalia.mj16";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 41;
    public static final String VERSION_NAME = "4.5";
}
