/*
 * Carries two strings, a security method and a security device, as one serializable value; nothing
 * checks that either is set.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

final public class AuthorizationParameters implements Serializable {
    final String securityMethod;

    final String securityDevice;

    /**
     * The method comes first and the device second; both are Strings, so swapping them compiles
     * without error.
     */
    public AuthorizationParameters(String securityMethod, String securityDevice) {
        this.securityMethod = securityMethod;
        this.securityDevice = securityDevice;
    }

    public String getSecurityDevice() {
        return securityDevice;
    }

    public String getSecurityMethod() {
        return securityMethod;
    }

    @Override
    public String toString() {
        return "AuthorizationParameters{" +
                "securityMethod=" + this.securityMethod +
                ",securityDevice=" + this.securityDevice +
        "}";
    }

}
