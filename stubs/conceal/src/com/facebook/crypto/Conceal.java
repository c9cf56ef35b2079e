// Stand-in for com.facebook.crypto.Conceal (Conceal 2.x): makes Crypto objects. The stand-in encrypts with
// javax.crypto, so it needs no native library and does not call NativeCryptoLibrary.ensureCryptoLoaded.
package com.facebook.crypto;

import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.security.SecureRandom;

public class Conceal {
    protected final NativeCryptoLibrary nativeLibrary;
    protected final SecureRandom secureRandom;

    protected Conceal(NativeCryptoLibrary nativeLibrary, SecureRandom secureRandom) {
        this.nativeLibrary = nativeLibrary;
        this.secureRandom = secureRandom;
    }

    public Crypto createDefaultCrypto(KeyChain keyChain) {
        return new Crypto(keyChain, secureRandom);
    }
}
