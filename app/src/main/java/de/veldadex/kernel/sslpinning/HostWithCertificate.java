/*
 * Serializable pair of a hostname and a certbase64 string, the argument that
 * SSLPinningManager.verifyHost checks along with its isLegacy flag. Both fields are final and are
 * set once.
 */
package de.veldadex.kernel.sslpinning;

import java.io.Serializable;

public final class HostWithCertificate implements Serializable {

    final String hostname;
    final String certbase64;

    public HostWithCertificate(
            String hostname,
            String certbase64) {
        this.hostname = hostname;
        this.certbase64 = certbase64;
    }

    public String getCertbase64() {
        return certbase64;
    }

    public String getHostname() {
        return hostname;
    }

    @Override
    public String toString() {
        // certbase64 is printed unshortened, so this output can be long.
        return "HostWithCertificate{"
                + "hostname=" + hostname
                + ",certbase64=" + certbase64
                + "}";
    }
}
