/*
 * Public constants: a remote URL, a file name, and integer channel, version and adType settings.
 */
package com.melsalia.appconst;

public class ChinaMjConst {
    public static final String URL = "http://update.example/twmj/update.xml";
    public static final String FILE_NAME = "twmj.apk";
    public static final int channel = 0;
    public static final int version = 1;
    public static final int adType = 34;
}
