/*
 * Gathers everything held about one device and its customer into a single serializable snapshot:
 * device, customer, license and sync records, identifiers, entitlements, last error, an encryption
 * challenge, refresh and migration dates, and a sentrypermission value. It is built in one
 * constructor call and afterwards only read through getters, which return each stored reference as
 * is. Nested objects such as DeviceInfo and CustomerInfo are themselves final-field value holders,
 * so replacing any part means building a new ManagementData.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

/**
 * Data structure to hold management server data
 */
public final class ManagementData implements Serializable {

    /**
     * Unique device id
     */
    final String uuid;

    /**
     * Device informations from the management server
     */
    final DeviceInfo deviceinfo;

    /**
     * Customer information from the management server
     */
    final CustomerInfo customerinfo;

    /**
     * Detailed licence information from the management server
     */
    final LicenseInfo licenseinfo;

    /**
     * Synchronisation data information from the management server
     */
    final SyncData syncdata;

    /**
     * Customer id retrieved from the management server
     */
    final String customerid;

    /**
     * Entitlements token
     */
    final String entitlements;

    /**
     * Last received error
     */
    final String lasterror;

    /**
     * Encryption challenge
     */
    final byte[] encryptionchallenge;

    /**
     * Last successful refresh
     */
    final java.util.Date refreshDate;

    /**
     * Setup&Migration info
     */
    final boolean migrated;

    /**
     * Date and reason for one migration, paired with the fpmigration fields below; both pairs have
     * the same types, so in the constructor they are told apart only by position.
     */
    final java.util.Date aamigrationdate;

    final String aamigrationreason;

    final java.util.Date fpmigrationdate;

    final String fpmigrationreason;

    /**
     * Sentry ACLs
     */
    final SentryPermission sentrypermission;

    /**
     * Sixteen positional parameters, several of the same type in a row: customerid, entitlements
     * and lasterror are three adjacent Strings, and aamigrationdate and fpmigrationdate are both
     * Dates two places apart, so a misordered call still compiles and stores values in the wrong
     * fields. Nothing is validated or copied; null is accepted for every reference, and only
     * migrated, a primitive, always has a value.
     */
    public ManagementData(
            String uuid,
            DeviceInfo deviceinfo,
            CustomerInfo customerinfo,
            LicenseInfo licenseinfo,
            SyncData syncdata,
            String customerid,
            String entitlements,
            String lasterror,
            byte[] encryptionchallenge,
            java.util.Date refreshDate,
            boolean migrated,
            java.util.Date aamigrationdate,
            String aamigrationreason,
            java.util.Date fpmigrationdate,
            String fpmigrationreason,
            SentryPermission sentrypermission) {
        this.uuid = uuid;
        this.deviceinfo = deviceinfo;
        this.customerinfo = customerinfo;
        this.licenseinfo = licenseinfo;
        this.syncdata = syncdata;
        this.customerid = customerid;
        this.entitlements = entitlements;
        this.lasterror = lasterror;
        this.encryptionchallenge = encryptionchallenge;
        this.refreshDate = refreshDate;
        this.migrated = migrated;
        this.aamigrationdate = aamigrationdate;
        this.aamigrationreason = aamigrationreason;
        this.fpmigrationdate = fpmigrationdate;
        this.fpmigrationreason = fpmigrationreason;
        this.sentrypermission = sentrypermission;
    }

    public java.util.Date getAamigrationdate() {
        return aamigrationdate;
    }

    public String getAamigrationreason() {
        return aamigrationreason;
    }

    public String getCustomerid() {
        return customerid;
    }

    public CustomerInfo getCustomerinfo() {
        return customerinfo;
    }

    public DeviceInfo getDeviceinfo() {
        return deviceinfo;
    }

    /**
     * Returns the stored challenge array itself, so a caller that writes into it alters the bytes
     * this snapshot holds.
     */
    public byte[] getEncryptionchallenge() {
        return encryptionchallenge;
    }

    public String getEntitlements() {
        return entitlements;
    }

    public java.util.Date getFpmigrationdate() {
        return fpmigrationdate;
    }

    public String getFpmigrationreason() {
        return fpmigrationreason;
    }

    public String getLasterror() {
        return lasterror;
    }

    public LicenseInfo getLicenseinfo() {
        return licenseinfo;
    }

    public boolean getMigrated() {
        return migrated;
    }

    public java.util.Date getRefreshDate() {
        return refreshDate;
    }

    public SentryPermission getSentrypermission() {
        return sentrypermission;
    }

    public SyncData getSyncdata() {
        return syncdata;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        // Nested records print through their own toString methods, giving e.g.
        // deviceinfo=DeviceInfo{...}, while encryptionchallenge prints as the array's type and
        // identity hash instead of its bytes.
        return "ManagementData{" +
                "uuid=" + uuid +
                ",deviceinfo=" + deviceinfo +
                ",customerinfo=" + customerinfo +
                ",licenseinfo=" + licenseinfo +
                ",syncdata=" + syncdata +
                ",customerid=" + customerid +
                ",entitlements=" + entitlements +
                ",lasterror=" + lasterror +
                ",encryptionchallenge=" + encryptionchallenge +
                ",refreshDate=" + refreshDate +
                ",migrated=" + migrated +
                ",aamigrationdate=" + aamigrationdate +
                ",aamigrationreason=" + aamigrationreason +
                ",fpmigrationdate=" + fpmigrationdate +
                ",fpmigrationreason=" + fpmigrationreason +
                ",sentrypermission=" + sentrypermission +
                "}";
    }
}
