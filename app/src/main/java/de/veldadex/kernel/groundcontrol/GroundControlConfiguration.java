/*
 * Bundles the settings passed to GroundControlAPI.createGroundControl: mandant, app version,
 * platform type and vendor, resource and documents paths, a root URL, the default locale and the
 * device localization identifier. The constructor stores each value as given, with no checks.
 * Getters return the stored references, so the two path byte arrays stay mutable through them.
 */
package de.veldadex.kernel.groundcontrol;

import java.io.Serializable;

public final class GroundControlConfiguration implements Serializable {
    /**
     * mandant id
     */
    final String mandant;

    /**
     * version
     */
    final String appVersion;

    final PlatformType platformType;

    final PlatformVendor platformVendor;

    /**
     * File system path held as raw bytes; getResourcePath returns this same array.
     */
    final byte[] resourcePath;

    /**
     * Same form as resourcePath: raw bytes, stored and returned without copying.
     */
    final byte[] documentsPath;

    final String rootURL;

    /**
     * the default locale of the app
     */
    final String locale;

    /**
     * the localization identifier of the device setting
     */
    final String localizationIdentifier;

    public GroundControlConfiguration(
            String mandant,
            String appVersion,
            PlatformType platformType,
            PlatformVendor platformVendor,
            byte[] resourcePath,
            byte[] documentsPath,
            String rootURL,
            String locale,
            String localizationIdentifier) {
        this.mandant = mandant;
        this.appVersion = appVersion;
        this.platformType = platformType;
        this.platformVendor = platformVendor;
        this.resourcePath = resourcePath;
        this.documentsPath = documentsPath;
        this.rootURL = rootURL;
        this.locale = locale;
        this.localizationIdentifier = localizationIdentifier;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public byte[] getDocumentsPath() {
        return documentsPath;
    }

    public String getLocale() {
        return locale;
    }

    public String getLocalizationIdentifier() {
        return localizationIdentifier;
    }

    public String getMandant() {
        return mandant;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public PlatformVendor getPlatformVendor() {
        return platformVendor;
    }

    public byte[] getResourcePath() {
        return resourcePath;
    }

    public String getRootURL() {
        return rootURL;
    }

    @Override
    public String toString() {
        // Plain concatenation; both path arrays print through Object.toString, which gives type
        // and hash code rather than the path bytes.
        return "GroundControlConfiguration{" + "mandant=" + mandant + "," + "appVersion=" + appVersion + "," + "platformType=" + platformType + "," + "platformVendor=" + platformVendor + "," + "resourcePath=" + resourcePath + "," + "documentsPath=" + documentsPath + "," + "rootURL=" + rootURL + "," + "locale=" + locale + "," + "localizationIdentifier=" + localizationIdentifier + "}";
    }
}
