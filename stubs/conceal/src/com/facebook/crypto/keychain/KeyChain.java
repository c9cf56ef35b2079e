// Stand-in for com.facebook.crypto.keychain.KeyChain: where Crypto gets its key.
package com.facebook.crypto.keychain;

public interface KeyChain {
    byte[] getCipherKey();
}
