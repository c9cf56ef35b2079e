package de.veldadex.kernel.licensing;

import java.util.ArrayList;

public abstract class ManagementAPI {

    /**
     * Check if the password is equal to the current set password in validation
     *
     * @param passwordInput Password to validate
     */
    public abstract ManagementAPIResult checkPassword(String passwordInput);

    /**
     * Support contact function. Message, logins and attachments a transmitted to the management server
     *
     * @param email Senders email address
     * @param message User message
     * @param logins Optional: array of Login objects
     * @param attachments Optional: user provided file attachments
     */
    public abstract ManagementAPIResult contactSupport(String email, String message, ArrayList<Login> logins, ArrayList<byte[]> attachments);

    /**
     * Customer id retrieved from the management server
     *
     */
    public abstract String customerID();

    /**
     * Customer information from the management server
     */
    public abstract CustomerInfo customerInfo();

    /**
     * Customer UUID retrieved from the management server
     *
     */
    public abstract String customerUUID();

    /**
     * Delete the customer on the management server.
     * UNDO IS NOT POSSIBLE!
     */
    public abstract ManagementAPIResult deleteCustomer();

    /**
     * Delete the remote stored data on the management server.
     * UNDO IS NOT POSSIBLE!
     *
     */
    public abstract ManagementAPIResult deleteRemoteData();

    /**
     * Device informations from the management server
     *
     * @param osversion Initialisation information: operating system version
     * @param platform Initialisation information: platform target, e.g. Android, iOS, Windows
     */
    public abstract DeviceInfo deviceInformation(String osversion, String platform);

    /**
     * Disable synchronisation.
     *
     */
    public abstract ManagementAPIResult disableSync();

    /**
     * Enable synchronisation.
     *
     */
    public abstract ManagementAPIResult enableSync();

    /**
     * Entitlements token
     *
     */
    public abstract String entitlements();

    /**
     * Forces a token update.
     *
     */
    public abstract ManagementAPIResult forceTokenUpdate();

    /**
     * Holds all relavant operations for Subscription handling (StoreKit and Android IAB).
     *
     */
    public abstract LicenseHandler licenseHandler();

    /**
     * Loads license data from persistent storage
     *
     */
    public abstract ManagementAPIResult loadLicenseData();

    /**
     * Redeem an unlocking token. The return value indicates if the unlocking
     * was successful.
     *
     * @param kernelObjectID Kernel object id related to the unlocking token
     * @param token Unlocking token
     */
    public abstract ManagementAPIResult redeem(String kernelObjectID, String token);

    /**
     * Refresh the customer information on the management server.
     *
     */
    public abstract ManagementAPIResult refresh();

    /**
     * Checks if the backend has available remote data to migrate
     *
     */
    public abstract ManagementAPIResult remoteDataAvailable();

    /**
     * Deletes licensing information from persistent storage
     *
     */
    public abstract ManagementAPIResult removeLicenseData();

    /**
     * Requests an email validation.
     *
     * @param email Email address to validate
     * @param type Request type of the validation request
     */
    public abstract ManagementAPIResult requestEmailValidation(String email, EmailValidationRequestType type);

    /**
     * Stores licensing information into persistent storage
     *
     */
    public abstract ManagementAPIResult saveLicenseData();

    /**
     * Upload a crash report to the management server
     *
     * @param report User description of the crash
     */
    public abstract ManagementAPIResult sendCrashReport(String report);

    /**
     * Upload user feedback about a finanical category value
     *
     * @param category User description of the category
     * @param feedback User feedback about the category
     */
    public abstract ManagementAPIResult sendFinancialCategoryFeedback(String category, String feedback);

    /**
     * Uploads the current protocol data to the backend.
     *
     * @param protocol full protocol as binary data
     */
    public abstract ManagementAPIResult sendProtocol(byte[] protocol);

    /**
     * Upload user feedback about a single transaction tag assignement
     *
     * @param transactionIdentifier Transaction identifier
     * @param tag Tag name
     * @param category Category name
     * @param score Score, defines quality of matching beetween tag and category
     */
    public abstract ManagementAPIResult sendTagReport(String transactionIdentifier, String tag, String category, int score);

    /**
     * Sets user migration status to "true".
     *
     */
    public abstract ManagementAPIResult setMigrated();

    /**
     * Set a new password in validation
     *
     * @param passwordInput New password to set
     */
    public abstract ManagementAPIResult setPassword(String passwordInput);

    /**
     * Push token from the APNS/GPS system
     *
     * @param pushToken Platform specific push token
     */
    public abstract ManagementAPIResult setPushToken(String pushToken);

    /**
     * Sends user sentry permission to the backend for upload permission of crash reports.
     *
     * @param status status of user decision
     */
    public abstract ManagementAPIResult setSentryPermission(SentryPermission status);

    /**
     * Initial setup of the customer data
     *
     * @param initialPassword Initial setup of the customer with given password
     * @param initialPushToken Initial setup information: Push token from the APNS/GPS system
     */
    public abstract ManagementAPIResult setup(String initialPassword, String initialPushToken);

    /**
     * Synchronisation data information from the management server
     *
     */
    public abstract SyncData syncData();

    /**
     * Unique device id
     *
     */
    public abstract String uniqueDeviceID();

    /**
     * Updates customer information on the management server.
     *
     * @param firstname Payload: customer first name
     * @param lastname Payload: customer last name
     * @param picture Payload: customer picture
     * @param newsletter Payload: subscribe newsletter flag
     */
    public abstract ManagementAPIResult updateProfile(String firstname, String lastname, byte[] picture, boolean newsletter);

    /**
     * Informs the backend about the FP data migration decision of the user
     *
     * @param accepted status of user decision
     */
    public abstract ManagementAPIResult userAcceptedFPDataMigration(Boolean accepted);

    /**
     * Informs the backend about the ToS decission of the user
     *
     */
    public abstract void userAcceptedTermsOfUse();

    /**
     * Local status if the user needs to agree to the current terms of use.
     *
     */
    public abstract boolean userNeedsToAcceptTermsOfUse();

    /**
     * Validates the email with the provided key
     *
     * @param email Email to validate
     * @param key Validation Key as given in a previous requestEmailValidation() call
     */
    public abstract ManagementAPIResult validateEmail(String email, String key);
}
