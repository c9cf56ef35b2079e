// Stand-in for the native crash-dump library (Breakpad). No native code runs on this host, so no minidump is ever
// written: init only makes the dumps' folder (DUMP_DIRECTORY under the folder it is given), which stays empty.
package cn.onlinecache.breakpad;

import java.io.File;

public final class NativeBreakpad {
    /** The dumps' folder, relative to the folder given to init (the app's files folder). */
    public static final String DUMP_DIRECTORY = "/breakpad";

    private NativeBreakpad() {
    }

    /** Installs the crash handler, which writes its dumps under rootPath + DUMP_DIRECTORY. */
    public static void init(String rootPath) {
        new File(rootPath + DUMP_DIRECTORY).mkdirs();
    }
}
