/*
 * Groups the sync status with the sync group ID, the device ID and an AWSCredentials object. All
 * of them are passed in at construction and returned unchanged by the getters.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

public final class SyncData implements Serializable {
    final SyncStatus syncStatus;
    final String syncGroupID;
    final String syncDeviceID;
    final AWSCredentials syncCredentials;

    public SyncData(
        SyncStatus syncStatus,
        String syncGroupID,
        String syncDeviceID,
        AWSCredentials syncCredentials) {
        this.syncStatus = syncStatus;
        this.syncGroupID = syncGroupID;
        this.syncDeviceID = syncDeviceID;
        this.syncCredentials = syncCredentials;
    }
    public SyncStatus getSyncStatus() {
        return syncStatus;
    }
    public String getSyncGroupID() {
        return syncGroupID;
    }
    public String getSyncDeviceID() {
        return syncDeviceID;
    }
    public AWSCredentials getSyncCredentials() {
        return syncCredentials;
    }

    @Override
    public String toString() {
        // syncCredentials is printed through its own toString, so whatever that type prints about
        // the credentials ends up in any log of this object.
        return "SyncData{" +
                "syncStatus=" + syncStatus + "," +
                "syncGroupID=" + syncGroupID + "," +
                "syncDeviceID=" + syncDeviceID + "," +
                "syncCredentials=" + syncCredentials +
        "}";
    }
}
