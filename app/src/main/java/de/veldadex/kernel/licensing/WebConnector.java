/*
 * Declares a set of client-management operations and sends every one into native code. Callers get
 * an instance from createWebConnector, which calls a native factory that returns a CppProxy
 * holding a native handle. Each CppProxy method passes that handle and its own arguments,
 * unchanged, to a matching private native method, so the real work of each call happens on the
 * native side. Most calls take the current ManagementData and return a WebConnectorResult. The
 * exceptions are setProxy (void), newUserAcceptFPDataMigrationReason (String), licenseHandler
 * (LicenseHandler) and serializeManagementData (byte[]).
 */
package de.veldadex.kernel.licensing;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers program against these abstract methods. The nested CppProxy is the implementation, and
 * it keeps the native handle out of the public API.
 */
public abstract class WebConnector {
    /**
     * General request entry point: path and method pass through as strings. The timeout is a boxed
     * Long, so null can reach the native side; the Java side forwards it without checking.
     */
    public abstract WebConnectorResult sendRequest(String path, String method, Long timeoutIntervalInSeconds, ManagementData data);

    public abstract WebConnectorResult registerClient(ManagementData data);

    public abstract WebConnectorResult removeClient(ManagementData data);

    public abstract WebConnectorResult updateCustomer(ManagementData data, CustomerInfo customerinfo);

    public abstract WebConnectorResult setNewSyncDeviceID(ManagementData data, String identifier);

    public abstract WebConnectorResult redeem(ManagementData data, String redeemCode, String ticketNumber);

    public abstract WebConnectorResult echo(ManagementData data, String message);

    public abstract WebConnectorResult setSyncStatus(ManagementData data, SyncStatus status);

    public abstract WebConnectorResult requestNewAWSToken(ManagementData data);

    public abstract WebConnectorResult checkForCloudData(ManagementData data);

    public abstract WebConnectorResult purgeCloudData(ManagementData data);

    /**
     * port is a Java int and is forwarded as is; nothing checks its range before the native call.
     */
    public abstract WebConnectorResult sendTagReport(ManagementData data, String requestPath, String clientPathProject, String clientPathSubProject, int port);

    public abstract WebConnectorResult setNextOTPTokenForEmailValidation(ManagementData data, String email, EmailValidationRequestType type);

    public abstract WebConnectorResult verifyOTPTokenForEmailValidation(ManagementData data, String OTPToken, String anEmail);

    /**
     * Returns nothing, so Java gets no result code from this call. proxyPort is a long and is
     * passed through without validation.
     */
    public abstract void setProxy(String proxyHost, long proxyPort);

    public abstract WebConnectorResult sendPushToken(ManagementData data, String pushToken);

    public abstract WebConnectorResult setUserIsMigratedFlag(ManagementData data);

    /**
     * Takes no ManagementData and returns a plain String instead of a WebConnectorResult.
     */
    public abstract String newUserAcceptFPDataMigrationReason();

    /**
     * value is a boxed Boolean, so null can reach the native side as well as true and false.
     */
    public abstract WebConnectorResult userAcceptedFPDataMigration(ManagementData data, Boolean value);

    public abstract WebConnectorResult sendFinancialCategoryFeedback(ManagementData data, String description, String financialCategory);

    public abstract WebConnectorResult setEncryptionChallenge(ManagementData data, String pin);

    public abstract WebConnectorResult checkEncryptionChallenge(ManagementData data, String token);

    public abstract WebConnectorResult sendCrashReport(ManagementData data, String dumpAsBase64);

    /**
     * Both lists are passed as ArrayList references, and each attachment is a raw byte array.
     */
    public abstract WebConnectorResult createSupportTicket(ManagementData data, String subject, String description, ArrayList<Login> logins, ArrayList<byte[]> attachments);

    public abstract WebConnectorResult sendProtocol(ManagementData data, byte[] key);

    /**
     * Its name pairs it with serializeManagementData. The outcome comes back as a
     * WebConnectorResult, whose getManagementdata exposes a ManagementData.
     */
    public abstract WebConnectorResult deserializeManagementData(ManagementData data, byte[] serializedData);

    /**
     * Returns a LicenseHandler for the given provider instead of a WebConnectorResult.
     */
    public abstract LicenseHandler licenseHandler(ManagementDataProvider managementDataProvider);

    public abstract WebConnectorResult setSentryPermission(ManagementData data, SentryPermission permission);

    /**
     * Static factory that hands straight off to the native CppProxy.createWebConnector. If the
     * native library is not loaded, the first call fails here with an UnsatisfiedLinkError.
     */
    public static WebConnector createWebConnector() {
        return CppProxy.createWebConnector();
    }

    public abstract byte[] serializeManagementData(ManagementData data);

    private static final class CppProxy extends WebConnector
    {
        /**
         * Opaque handle to the native object, passed as the first argument to every native_
         * method. It is final, so one proxy always addresses the same native instance.
         */
        private final long nativeRef;
        /**
         * Flips to true when the native object is released, so the release runs at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Java code outside this class cannot call the private constructor. A zero handle is
            // rejected with a RuntimeException, so no proxy ever wraps a zero native pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet atomically returns the previous value, so only the first caller sees
            // false. An explicit call followed by finalize, or two racing threads, therefore
            // release the native object exactly once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Finalization goes through the same guarded release, so an object that was already
            // destroyed explicitly is not released a second time.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public WebConnectorResult sendRequest(String path, String method, Long timeoutIntervalInSeconds, ManagementData data)
        {
            // Every override in this class follows this pattern: it passes nativeRef and the
            // arguments straight to the native method and returns its answer. No null checks or
            // conversions happen in Java.
            return native_sendRequest(this.nativeRef, path, method, timeoutIntervalInSeconds, data);
        }
        private native WebConnectorResult native_sendRequest(long _nativeRef, String path, String method, Long timeoutIntervalInSeconds, ManagementData data);

        @Override
        public WebConnectorResult registerClient(ManagementData data)
        {
            return native_registerClient(this.nativeRef, data);
        }
        private native WebConnectorResult native_registerClient(long _nativeRef, ManagementData data);

        @Override
        public WebConnectorResult removeClient(ManagementData data)
        {
            return native_removeClient(this.nativeRef, data);
        }
        private native WebConnectorResult native_removeClient(long _nativeRef, ManagementData data);

        @Override
        public WebConnectorResult updateCustomer(ManagementData data, CustomerInfo customerinfo)
        {
            return native_updateCustomer(this.nativeRef, data, customerinfo);
        }
        private native WebConnectorResult native_updateCustomer(long _nativeRef, ManagementData data, CustomerInfo customerinfo);

        @Override
        public WebConnectorResult setNewSyncDeviceID(ManagementData data, String identifier)
        {
            return native_setNewSyncDeviceID(this.nativeRef, data, identifier);
        }
        private native WebConnectorResult native_setNewSyncDeviceID(long _nativeRef, ManagementData data, String identifier);

        @Override
        public WebConnectorResult redeem(ManagementData data, String redeemCode, String ticketNumber)
        {
            return native_redeem(this.nativeRef, data, redeemCode, ticketNumber);
        }
        private native WebConnectorResult native_redeem(long _nativeRef, ManagementData data, String redeemCode, String ticketNumber);

        @Override
        public WebConnectorResult echo(ManagementData data, String message)
        {
            return native_echo(this.nativeRef, data, message);
        }
        private native WebConnectorResult native_echo(long _nativeRef, ManagementData data, String message);

        @Override
        public WebConnectorResult setSyncStatus(ManagementData data, SyncStatus status)
        {
            return native_setSyncStatus(this.nativeRef, data, status);
        }
        private native WebConnectorResult native_setSyncStatus(long _nativeRef, ManagementData data, SyncStatus status);

        @Override
        public WebConnectorResult requestNewAWSToken(ManagementData data)
        {
            return native_requestNewAWSToken(this.nativeRef, data);
        }
        private native WebConnectorResult native_requestNewAWSToken(long _nativeRef, ManagementData data);

        @Override
        public WebConnectorResult checkForCloudData(ManagementData data)
        {
            return native_checkForCloudData(this.nativeRef, data);
        }
        private native WebConnectorResult native_checkForCloudData(long _nativeRef, ManagementData data);

        @Override
        public WebConnectorResult purgeCloudData(ManagementData data)
        {
            return native_purgeCloudData(this.nativeRef, data);
        }
        private native WebConnectorResult native_purgeCloudData(long _nativeRef, ManagementData data);

        @Override
        public WebConnectorResult sendTagReport(ManagementData data, String requestPath, String clientPathProject, String clientPathSubProject, int port)
        {
            return native_sendTagReport(this.nativeRef, data, requestPath, clientPathProject, clientPathSubProject, port);
        }
        private native WebConnectorResult native_sendTagReport(long _nativeRef, ManagementData data, String requestPath, String clientPathProject, String clientPathSubProject, int port);

        @Override
        public WebConnectorResult setNextOTPTokenForEmailValidation(ManagementData data, String email, EmailValidationRequestType type)
        {
            return native_setNextOTPTokenForEmailValidation(this.nativeRef, data, email, type);
        }
        private native WebConnectorResult native_setNextOTPTokenForEmailValidation(long _nativeRef, ManagementData data, String email, EmailValidationRequestType type);

        @Override
        public WebConnectorResult verifyOTPTokenForEmailValidation(ManagementData data, String OTPToken, String anEmail)
        {
            return native_verifyOTPTokenForEmailValidation(this.nativeRef, data, OTPToken, anEmail);
        }
        private native WebConnectorResult native_verifyOTPTokenForEmailValidation(long _nativeRef, ManagementData data, String OTPToken, String anEmail);

        @Override
        public void setProxy(String proxyHost, long proxyPort)
        {
            native_setProxy(this.nativeRef, proxyHost, proxyPort);
        }
        private native void native_setProxy(long _nativeRef, String proxyHost, long proxyPort);

        @Override
        public WebConnectorResult sendPushToken(ManagementData data, String pushToken)
        {
            return native_sendPushToken(this.nativeRef, data, pushToken);
        }
        private native WebConnectorResult native_sendPushToken(long _nativeRef, ManagementData data, String pushToken);

        @Override
        public WebConnectorResult setUserIsMigratedFlag(ManagementData data)
        {
            return native_setUserIsMigratedFlag(this.nativeRef, data);
        }
        private native WebConnectorResult native_setUserIsMigratedFlag(long _nativeRef, ManagementData data);

        @Override
        public String newUserAcceptFPDataMigrationReason()
        {
            return native_newUserAcceptFPDataMigrationReason(this.nativeRef);
        }
        private native String native_newUserAcceptFPDataMigrationReason(long _nativeRef);

        @Override
        public WebConnectorResult userAcceptedFPDataMigration(ManagementData data, Boolean value)
        {
            return native_userAcceptedFPDataMigration(this.nativeRef, data, value);
        }
        private native WebConnectorResult native_userAcceptedFPDataMigration(long _nativeRef, ManagementData data, Boolean value);

        @Override
        public WebConnectorResult sendFinancialCategoryFeedback(ManagementData data, String description, String financialCategory)
        {
            return native_sendFinancialCategoryFeedback(this.nativeRef, data, description, financialCategory);
        }
        private native WebConnectorResult native_sendFinancialCategoryFeedback(long _nativeRef, ManagementData data, String description, String financialCategory);

        @Override
        public WebConnectorResult setEncryptionChallenge(ManagementData data, String pin)
        {
            return native_setEncryptionChallenge(this.nativeRef, data, pin);
        }
        private native WebConnectorResult native_setEncryptionChallenge(long _nativeRef, ManagementData data, String pin);

        @Override
        public WebConnectorResult checkEncryptionChallenge(ManagementData data, String token)
        {
            return native_checkEncryptionChallenge(this.nativeRef, data, token);
        }
        private native WebConnectorResult native_checkEncryptionChallenge(long _nativeRef, ManagementData data, String token);

        @Override
        public WebConnectorResult sendCrashReport(ManagementData data, String dumpAsBase64)
        {
            return native_sendCrashReport(this.nativeRef, data, dumpAsBase64);
        }
        private native WebConnectorResult native_sendCrashReport(long _nativeRef, ManagementData data, String dumpAsBase64);

        @Override
        public WebConnectorResult createSupportTicket(ManagementData data, String subject, String description, ArrayList<Login> logins, ArrayList<byte[]> attachments)
        {
            return native_createSupportTicket(this.nativeRef, data, subject, description, logins, attachments);
        }
        private native WebConnectorResult native_createSupportTicket(long _nativeRef, ManagementData data, String subject, String description, ArrayList<Login> logins, ArrayList<byte[]> attachments);

        @Override
        public WebConnectorResult sendProtocol(ManagementData data, byte[] key)
        {
            return native_sendProtocol(this.nativeRef, data, key);
        }
        private native WebConnectorResult native_sendProtocol(long _nativeRef, ManagementData data, byte[] key);

        @Override
        public WebConnectorResult deserializeManagementData(ManagementData data, byte[] serializedData)
        {
            return native_deserializeManagementData(this.nativeRef, data, serializedData);
        }
        private native WebConnectorResult native_deserializeManagementData(long _nativeRef, ManagementData data, byte[] serializedData);

        @Override
        public LicenseHandler licenseHandler(ManagementDataProvider managementDataProvider)
        {
            return native_licenseHandler(this.nativeRef, managementDataProvider);
        }
        private native LicenseHandler native_licenseHandler(long _nativeRef, ManagementDataProvider managementDataProvider);

        @Override
        public WebConnectorResult setSentryPermission(ManagementData data, SentryPermission permission)
        {
            return native_setSentryPermission(this.nativeRef, data, permission);
        }
        private native WebConnectorResult native_setSentryPermission(long _nativeRef, ManagementData data, SentryPermission permission);

        @Override
        public byte[] serializeManagementData(ManagementData data)
        {
            return native_serializeManagementData(this.nativeRef, data);
        }
        private native byte[] native_serializeManagementData(long _nativeRef, ManagementData data);

        /**
         * Static native factory behind WebConnector.createWebConnector. It needs no handle,
         * because no proxy exists yet when it is called.
         */
        public static native WebConnector createWebConnector();
    }
}
