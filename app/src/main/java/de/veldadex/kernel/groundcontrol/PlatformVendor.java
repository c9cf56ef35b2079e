/*
 * Vendors a configuration can name; held in GroundControlConfiguration.platformVendor.
 */
package de.veldadex.kernel.groundcontrol;

public enum PlatformVendor {
    APPLE,
    GOOGLE,
    HUAWEI;
}
