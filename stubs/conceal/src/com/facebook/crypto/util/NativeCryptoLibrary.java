// Stand-in for com.facebook.crypto.util.NativeCryptoLibrary: loads Conceal's native library.
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

public interface NativeCryptoLibrary {
    void ensureCryptoLoaded() throws CryptoInitializationException;
}
