/*
 * Callback type registered through SSLPinningManager.setSecurityDelegate; it receives an exception
 * string and a pinning result.
 */
package de.veldadex.kernel.sslpinning;

public abstract class SSLSecurityDelegate {

    public abstract void handleSecurityException(String exception, SSLPinningManagerResult result);
}
