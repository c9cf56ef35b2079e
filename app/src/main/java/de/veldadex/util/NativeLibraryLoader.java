/*
 * Loads the native conceal library at most once on behalf of the Conceal crypto library, and
 * reports a failed load as CryptoInitializationException.
 */
package de.veldadex.util;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.util.NativeCryptoLibrary;

public class NativeLibraryLoader implements NativeCryptoLibrary {

    private boolean needsLoad = true;
    private boolean loaded = false;
    private volatile UnsatisfiedLinkError loadError = null;

    private synchronized boolean tryLoadLibrary() {
        if (!needsLoad) {
            return this.loaded;
        }
        try {
            System.loadLibrary("conceal");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loadError = e;
            loaded = false;
        }

        // This flag is cleared after the first attempt, so a failed load is never retried; later
        // calls return the stored outcome.
        needsLoad = false;
        return loaded;
    }

    @Override
    public synchronized void ensureCryptoLoaded() throws CryptoInitializationException {
        boolean loaded = tryLoadLibrary();
        if (!loaded) {
            // After a failed load, every call throws again, wrapping the same saved
            // UnsatisfiedLinkError.
            throw new CryptoInitializationException(loadError);
        }
    }
}
