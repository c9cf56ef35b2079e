/*
 * Names a setting by a kernel object ID plus a key string; the public constants are key strings
 * that can be passed as the key argument.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class SettingsKey implements Serializable {

    public final static String DOCUTAINMETADATA = "DocutainMetadata";

    public final static String LOGINBACKGROUNDFETCHSUSPENDEDBOOL = "LoginBackgroundFetchSuspendedBool";

    public final static String LOGINBACKGROUNDFETCHSUSPENDEDWEBCONNECTBOOL = "LoginBackgroundFetchSuspendedWebConnectBool";

    public final static String USEDAPPVERSIONS = "UsedAppVersions";

    /**
     * Both strings are stored as given. No equals or hashCode is defined, so two instances holding
     * the same strings are not equal as map or set keys.
     */
    final String kernelObjectID;
    final String key;

    public SettingsKey(String kernelObjectID, String key) {
        this.kernelObjectID = kernelObjectID;
        this.key = key;
    }

    public String getKernelObjectID() {
        return kernelObjectID;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "SettingsKey{" +
                "kernelObjectID=" + kernelObjectID +
                ",key=" + key +
                "}";
    }
}
