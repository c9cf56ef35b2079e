/*
 * Bundles one device's identity, software versions, push token, model, locale and three boolean
 * flags into a serializable value object. Every field is final and set only by the constructor;
 * the getters return the stored values, with boolean getters named getX rather than isX.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

/**
 * Device informations from the management server
 */
public final class DeviceInfo implements Serializable {

    /**
     * Unique device id
     */
    final String deviceuuid;

    /**
     * Operating system version
     */
    final String osversion;

    /**
     * Platform (e.g. Android, iOS, WP8,...)
     */
    final String platform;

    /**
     * Application version
     */
    final String appversion;

    /**
     * Platform specific push token
     */
    final String pushtoken;

    /**
     * Device model
     */
    final String devicemodel;

    /**
     * Device was jailbroken/rooted flag
     */
    final boolean jailbroken;

    /**
     * Locale (e.g. en-US)
     */
    final String locale;

    /**
     * Device is paired with a watch
     */
    final boolean watchpaired;

    /**
     * Watch app is installed flag
     */
    final boolean watchappinstalled;

    /**
     * Ten positional parameters with Strings and booleans interleaved; the order must match the
     * field list exactly, and since watchpaired and watchappinstalled are adjacent booleans,
     * swapping them at a call site compiles and silently exchanges the two flags. No argument is
     * checked, so any String may be null.
     */
    public DeviceInfo(
            String deviceuuid,
            String osversion,
            String platform,
            String appversion,
            String pushtoken,
            String devicemodel,
            boolean jailbroken,
            String locale,
            boolean watchpaired,
            boolean watchappinstalled) {
        this.deviceuuid = deviceuuid;
        this.osversion = osversion;
        this.platform = platform;
        this.appversion = appversion;
        this.pushtoken = pushtoken;
        this.devicemodel = devicemodel;
        this.jailbroken = jailbroken;
        this.locale = locale;
        this.watchpaired = watchpaired;
        this.watchappinstalled = watchappinstalled;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public String getDeviceuuid() {
        return deviceuuid;
    }

    /**
     * The flags are primitives, so unlike the String fields they always hold true or false and
     * never null.
     */
    public boolean getJailbroken() {
        return jailbroken;
    }

    public String getLocale() {
        return locale;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPushtoken() {
        return pushtoken;
    }

    public boolean getWatchappinstalled() {
        return watchappinstalled;
    }

    public boolean getWatchpaired() {
        return watchpaired;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order as comma-separated name=value pairs; a null
        // String field appears as null.
        return "DeviceInfo{" +
                "deviceuuid=" + deviceuuid +
                ",osversion=" + osversion +
                ",platform=" + platform +
                ",appversion=" + appversion +
                ",pushtoken=" + pushtoken +
                ",devicemodel=" + devicemodel +
                ",jailbroken=" + jailbroken +
                ",locale=" + locale +
                ",watchpaired=" + watchpaired +
                ",watchappinstalled=" + watchappinstalled +
                "}";
    }
}
