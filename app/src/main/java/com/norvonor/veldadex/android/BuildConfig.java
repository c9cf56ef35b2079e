// Written by hand in place of the file the Android build generates: the fields the app's code reads.
package com.norvonor.veldadex.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.norvonor.veldadex.android";
    public static final String BUILD_TYPE = "release";
}
