package de.veldadex.kernel.licensing;

/**
 * Result codes for communication between app and the management server
 */
public enum ManagementAPIResultCode {

    /**
     * Unspecified error
     */
    ERRORUNSPECIFIED,

    /**
     * Server error
     */
    ERRORSERVERERROR,

    /**
     * Duplicate UUID
     */
    ERRORCUSTOMERDUPLICATEUUID,

    /**
     * No connection
     */
    ERRORNOCONNECTION,

    /**
     * Possible security attack while pinning
     */
    ERRORPINNINGSECURITYISSUE,

    /**
     * OTP password wrong
     */
    ERROROTPWRONG,

    /**
     * OTP password request failed
     */
    ERROROTPREQUESTFAILED,

    /**
     * OTP timeout
     */
    ERROROTPTIMEOUT,

    /**
     * Validation of email not successful
     */
    ERROREMAILVALIDATION,

    /**
     * Missing email
     */
    ERROREMAILMISSING,

    /**
     * Missing push token
     */
    ERRORPUSHTOKENMISSING,

    /**
     * Wrong email validation request type
     */
    ERRORWRONGEMAILVALIDATIONREQUESTTYPE,

    /**
     * Sync state is already set to the same value
     */
    ERRORSYNCSTATEUNCHANGED,

    /**
     * Checked password was wrong
     */
    ERRORPASSWORDWRONG,

    /**
     * Success
     */
    SUCCESS,

    /**
     * OTP requested successfully
     */
    SUCCESSOTPREQUESTED,

    /**
     * Email validated successfully
     */
    SUCCESSEMAILVALIDATION,

    /**
     * Success with old cached data
     */
    SUCCESSOLDCACHEDDATA,

    /**
     * Success with fresh server data
     */
    SUCCESSFRESHSERVERDATA,

    /**
     * Password is correct
     */
    SUCCESSPASSWORDCORRECT,

    /**
     * Remote data exists to be migrated
     */
    SUCCESSREMOTEDATAFOUND,

    /**
     * No remote data found to be migrated
     */
    SUCCESSREMOTEDATANOTFOUND,

    /**
     * A workflow error which should never happen.
     */
    INTERNALALWAYS
}
