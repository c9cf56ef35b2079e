// Stand-in for the native kernel's SSL pinning manager: keeps the configured host entries and checks a
// host's certificate against them (base64 SHA-256 of the certificate's public key).
package standin.kernel;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;

import de.veldadex.kernel.sslpinning.Config;
import de.veldadex.kernel.sslpinning.Entry;
import de.veldadex.kernel.sslpinning.HostWithCertificate;
import de.veldadex.kernel.sslpinning.SSLPinningManager;
import de.veldadex.kernel.sslpinning.SSLPinningManagerResult;
import de.veldadex.kernel.sslpinning.SSLSecurityDelegate;

final class StandInSSLPinningManager extends SSLPinningManager {
    private ArrayList<Entry> entries = new ArrayList<>();
    private boolean selfSignedCertificatesEnabled;
    private boolean pinningEnabled = true;
    private SSLSecurityDelegate securityDelegate;

    @Override
    public synchronized void setConfig(Config config) {
        entries = config.getEntries() == null ? new ArrayList<>() : new ArrayList<>(config.getEntries());
    }

    @Override
    public synchronized SSLPinningManagerResult verifyHost(HostWithCertificate host, boolean isLegacy) {
        SSLPinningManagerResult result = check(host);
        if (result != SSLPinningManagerResult.SSLPINNINGMANAGERRESULTVALID && securityDelegate != null) {
            securityDelegate.handleSecurityException(host.getHostname(), result);
        }
        return result;
    }

    private SSLPinningManagerResult check(HostWithCertificate host) {
        if (!pinningEnabled) return SSLPinningManagerResult.SSLPINNINGMANAGERRESULTVALID;
        if (host.getHostname() == null || host.getHostname().isEmpty()) return SSLPinningManagerResult.SSLPINNINGMANAGERRESULTNOHOSTNAME;
        if (host.getCertbase64() == null || host.getCertbase64().isEmpty()) return SSLPinningManagerResult.SSLPINNINGMANAGERRESULTNOHOSTCERT;
        String pin;
        try {
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(host.getCertbase64())));
            pin = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded()));
        } catch (Exception e) {
            return SSLPinningManagerResult.SSLPINNINGMANAGERRESULTINVALIDHOSTCERT;
        }
        boolean hostFound = false;
        for (Entry entry : entries) {
            if (!host.getHostname().equalsIgnoreCase(entry.getHostname())) continue;
            hostFound = true;
            if (pin.equals(entry.getPkbase64())) return SSLPinningManagerResult.SSLPINNINGMANAGERRESULTVALID;
        }
        return hostFound ? SSLPinningManagerResult.SSLPINNINGMANAGERRESULTINVALIDHOSTPK : SSLPinningManagerResult.SSLPINNINGMANAGERRESULTNOHOSTFOUND;
    }

    @Override
    public synchronized void setSelfSignedCertificatesEnabled(boolean enabled) {
        selfSignedCertificatesEnabled = enabled;
    }

    @Override
    public synchronized boolean selfSignedCertificatesEnabled() {
        return selfSignedCertificatesEnabled;
    }

    @Override
    public synchronized void setPinningEnabled(boolean enabled) {
        pinningEnabled = enabled;
    }

    @Override
    public synchronized boolean pinningEnabled() {
        return pinningEnabled;
    }

    @Override
    public synchronized void setSecurityDelegate(SSLSecurityDelegate delegate) {
        securityDelegate = delegate;
    }
}
