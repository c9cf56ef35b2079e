/*
 * Operating systems a configuration can name; held in GroundControlConfiguration.platformType.
 */
package de.veldadex.kernel.groundcontrol;

public enum PlatformType {
    IOS,
    OSX,
    ANDROID;
}
