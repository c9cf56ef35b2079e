// Stand-in for the Djinni extension library's AndroidPlatformThreads (not served by any registry):
// a PlatformThreads that runs each ThreadFunc on a new java.lang.Thread of the given name.
package com.dropbox.djinni.extension_libs.platform_threads;

import de.veldadex.kernel.platformthreads.PlatformThreads;
import de.veldadex.kernel.platformthreads.ThreadFunc;

public class AndroidPlatformThreads extends PlatformThreads {
    @Override
    public void createThread(String name, ThreadFunc threadfunc) {
        Thread thread = new Thread(threadfunc::run, name);
        thread.setDaemon(true);
        thread.start();
    }
}
