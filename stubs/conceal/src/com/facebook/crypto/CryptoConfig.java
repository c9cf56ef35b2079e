// Stand-in for com.facebook.crypto.CryptoConfig: the key size of a key chain.
package com.facebook.crypto;

public enum CryptoConfig {
    KEY_128(16), KEY_256(32);

    public final int keyLength;

    CryptoConfig(int keyLength) {
        this.keyLength = keyLength;
    }
}
