/*
 * Holds one set of access key id, secret, session token and expiry as final fields set once by the
 * constructor and read back through getters; it implements Serializable so it can be written out
 * with standard Java serialization.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

/**
 * Credentials for AWS related access
 */
public final class AWSCredentials implements Serializable {

    /**
     * AWS access key id
     */
    final String accesskeyid;

    /**
     * AWS access token
     */
    final String secretaccesstoken;

    /**
     * AWS session token
     */
    final String sessiontoken;

    /**
     * Expiry date for AWS credentials
     */
    final java.util.Date expiration;

    /**
     * Arguments are stored as given with no checks, so any of them may be null; the expiration
     * Date is kept by reference, so later changes to the caller's Date object show through
     * getExpiration.
     */
    public AWSCredentials(
            String accesskeyid,
            String secretaccesstoken,
            String sessiontoken,
            java.util.Date expiration) {
        this.accesskeyid = accesskeyid;
        this.secretaccesstoken = secretaccesstoken;
        this.sessiontoken = sessiontoken;
        this.expiration = expiration;
    }

    public String getAccesskeyid() {
        return accesskeyid;
    }

    public java.util.Date getExpiration() {
        return expiration;
    }

    public String getSecretaccesstoken() {
        return secretaccesstoken;
    }

    public String getSessiontoken() {
        return sessiontoken;
    }

    @Override
    public String toString() {
        return "AWSCredentials{" +
                "accesskeyid=" + accesskeyid +
                ",secretaccesstoken=" + secretaccesstoken +
                ",sessiontoken=" + sessiontoken +
                ",expiration=" + expiration +
                "}";
    }
}
