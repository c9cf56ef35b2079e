// Stand-in for com.facebook.crypto.exception.CryptoInitializationException: the native crypto library did not load.
package com.facebook.crypto.exception;

public class CryptoInitializationException extends Exception {
    public CryptoInitializationException(Throwable cause) {
        super(cause);
    }
}
