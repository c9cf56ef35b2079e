/*
 * Keeps the app's license and account record in memory, persists it to a file, and forwards each
 * account operation to a web connector whose returned record can replace the local one. setup must
 * run first: it resolves the storage folder, creates the connector, builds a blank record, loads
 * any saved file and, on a first run, stamps migration data. Most server calls pass through
 * handleResult, which leaves the record alone on connection and server failures, otherwise may
 * adopt the returned record, reload feature flags and save, and publishes every result to the
 * error store. refresh re-registers the client, retrying with a new identity on a duplicate uuid,
 * and updates the analytics identity when the hashed id changes.
 */
package app.di.core

import android.os.Build
import app.client.AppPreferences
import de.veldadex.kernel.licensing.AWSCredentials
import de.veldadex.kernel.licensing.CustomerInfo
import de.veldadex.kernel.licensing.DeviceInfo
import de.veldadex.kernel.licensing.EmailValidationRequestType
import de.veldadex.kernel.licensing.LicenseHandler
import de.veldadex.kernel.licensing.LicenseInfo
import de.veldadex.kernel.licensing.Login
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.licensing.ManagementAPIResult
import de.veldadex.kernel.licensing.ManagementAPIResultCode
import de.veldadex.kernel.licensing.ManagementData
import de.veldadex.kernel.licensing.ManagementDataProvider
import de.veldadex.kernel.licensing.SentryPermission
import de.veldadex.kernel.licensing.SyncData
import de.veldadex.kernel.licensing.SyncStatus
import de.veldadex.kernel.licensing.WebConnector
import de.veldadex.kernel.licensing.WebConnectorResult
import de.veldadex.kernel.log.DebugLog
import de.veldadex.ui.interactor.LogoutInteractor
import de.veldadex.util.CallableAsyncTask
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.processors.PublishProcessor
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Most methods dereference managementData, webConnector or managementDataFilePath without a check,
 * so they throw until setup has run.
 */
class LicenseManager(
    private val clientDAO: AppPreferences,
    private val entitlementsStorage: FeatureFlags,
    private val managementDataErrorsSequence: ManagementResultStore) : ManagementAPI(),
    LogoutInteractor.LogoutOperation, ManagementDataUpdates {

    companion object Hasher {

        /**
         * Returns the SHA-256 of the string's UTF-8 bytes as 64 lowercase hex characters. Any
         * exception from the digest is rethrown wrapped in a RuntimeException.
         */
        private fun sha256Hex(s: String): String {
            try {
                val digester = MessageDigest.getInstance("SHA-256")
                val bytes = digester.digest(s.toByteArray(Charset.forName("UTF-8")))

                val buffer = StringBuffer()
                for (byteElement in bytes) {

                    // Masking with 0xFF turns a signed byte into 0..255, so byte -1 becomes 255
                    // and prints as ff rather than ffffffff. Byte 10 gives a, which is padded
                    // below to 0a.
                    var hex  = Integer.toHexString(byteElement.toInt() and 0xFF)

                    // pad single-digit values to two hex characters
                    if (hex .length == 1)
                        buffer.append("0")

                    buffer.append(hex)
                }
                return buffer.toString()

            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }

    }

    /**
     * The single in-memory record. It is null until resetManagementData first runs (from setup or
     * execute), and every later assignment stores a newly built ManagementData, never null.
     */
    private var managementData: ManagementData? = null
    /**
     * Created in setup. Every server call, serialization and proxy change goes through it.
     */
    private var webConnector : WebConnector? = null
    /**
     * Receives a fresh InstanceFactory.DEFAULT.create() whenever the record is reset, loaded or
     * adopted from a server result. As a PublishProcessor, it delivers only to subscribers present
     * at that moment.
     */
    private val eventProcessor: PublishProcessor<InstanceFactory>
    /**
     * Set in setup to the folder plus management.data; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var managementDataFilePath: String

    init {
        this.eventProcessor = PublishProcessor.create()
    }

    private fun generateUuid(): String {
        return UUID.randomUUID().toString().lowercase()
    }

    /**
     * Builds a blank record: a new uuid, and device info for the stored licensing device id with
     * an empty push token. It has empty customer and all-null license info, and disabled sync with
     * two new 32-character ids (a 36-character uuid minus its four hyphens). Migration dates and
     * reasons are copied from preferences.
     */
    private fun resetManagementData() {
        managementData =
            ManagementData(generateUuid(),
                deviceInformation(clientDAO.licensingDeviceId, ""), CustomerInfo ("","",
                    "", "".toByteArray(), false),
                LicenseInfo(null,null,null,null,
                    null,null),SyncData (SyncStatus.DISABLED,generateUuid().replace("-", ""),
                    generateUuid().replace("-", ""), AWSCredentials("","","",Date ())),
                "","","",
                "".toByteArray(),Date(),
                false, clientDAO.aaMigrationDate, clientDAO.aaMigrationReason,
                clientDAO.fpMigrationDate, clientDAO.fpMigrationReason, SentryPermission.UNDETERMINED)
        // Listeners are told about the reset before anything is registered or saved.
        eventProcessor.onNext(InstanceFactory.DEFAULT.create())
        // Passes null instead of an entitlement string, since the blank record carries no server
        // entitlements.
        entitlementsStorage.loadFlags(null)
    }

    /**
     * deleteCustomer uses this to register a brand-new identity after the old one is removed.
     */
    private fun resetAndRefresh(): ManagementAPIResult {
        resetManagementData()
        return refresh()
    }

    /**
     * Copies the JVM http.proxyHost and http.proxyPort properties into the connector. refresh
     * calls it each time, so later changes to those properties take effect.
     */
    private fun updateProxy() {
        var proxyHost: String? = System.getProperty("http.proxyHost")
        var proxyPort: String? = System.getProperty("http.proxyPort")
        // A missing port parses as -1. Example: a host with port 8080 gives setProxy(host, 8080),
        // while no host, or a port of 0 or less, clears it with an empty host and 0. A non-numeric
        // port throws NumberFormatException.
        val port = Integer.parseInt(proxyPort ?: "-1")
        if(proxyHost != null && port > 0) {
            webConnector!!.setProxy(proxyHost, port.toLong())
        } else {
            webConnector!!.setProxy("", 0)
        }
    }

    /**
     * Called only from refresh when the hashed identity changed, so the analytics SDK follows
     * account changes.
     */
    private fun updateAnalyticsIdentity() {
        // identify by the hashed sync group id, or the hashed device id without one
        ly.count.android.sdk.Countly.sharedInstance().changeDeviceId(getSyncGroupOrDeviceId())
        // in case of a registered username, we need to update it
        updateTrackingUsername()
    }

    /**
     * Without an email there is no sync group hash, so the username property is left as it was.
     */
    private fun updateTrackingUsername() {
        val syncGroupId = getSyncGroupId()
        if (syncGroupId != null) {
            ly.count.android.sdk.Countly.userData.setProperty("username", syncGroupId)
            ly.count.android.sdk.Countly.userData.save()
        }
    }

    /**
     * Needs managementDataFilePath, so setup assigns the path before calling this.
     */
    private fun isLicenseDataPresent() : Boolean {
        // a stored device id also counts as present license data
        if (clientDAO.deviceIdPresent) return true
        return File(managementDataFilePath).exists()
    }

    /**
     * Uses toApiResult, not handleResult: the record is not updated, nothing is saved and the
     * result is not published to the error store. remoteDataAvailable and requestEmailValidation
     * behave the same way.
     */
    override fun checkPassword(password: String): ManagementAPIResult {
        return toApiResult(webConnector!!.checkEncryptionChallenge(managementData!!, password))
    }

    /**
     * With SUCCESS expected, the returned record replaces the local one only when the call returns
     * exactly SUCCESS. Connection and server failures are published and returned unchanged.
     */
    override fun contactSupport(subject: String, message: String, logins: ArrayList<Login>,
                                attachments: ArrayList<ByteArray>): ManagementAPIResult {
        return handleResult(webConnector!!.createSupportTicket(managementData!!, subject, message,
            logins, attachments), ManagementAPIResultCode.SUCCESS)
    }

    override fun customerID(): String {
        return managementData!!.customerid
    }

    override fun customerInfo(): CustomerInfo {
        return managementData!!.customerinfo
    }

    /**
     * An empty uuid is lazily replaced by a new one, together with new disabled sync data with
     * fresh ids; other fields are kept.
     */
    override fun customerUUID() : String {
        var uuid = managementData!!.uuid
        // This replacement is not saved, emitted or passed to the flags store here; that happens
        // only when a later call saves or adopts the record.
        if(uuid.isEmpty()) {
            managementData =
                ManagementData(generateUuid(),
                deviceInformation(managementData!!.deviceinfo.deviceuuid,
                    managementData!!.deviceinfo.pushtoken), managementData!!.customerinfo,
                    managementData!!.licenseinfo, SyncData (SyncStatus.DISABLED,generateUuid().replace("-", ""),
                    generateUuid().replace("-", ""), AWSCredentials("","","",Date ())),
                    managementData!!.customerid, managementData!!.entitlements,
                    managementData!!.lasterror, managementData!!.encryptionchallenge,
                    managementData!!.refreshDate, managementData!!.migrated,
                    managementData!!.aamigrationdate, managementData!!.aamigrationreason,
                    managementData!!.fpmigrationdate, managementData!!.fpmigrationreason,
                    managementData!!.sentrypermission)
        }
        return managementData!!.uuid
    }

    /**
     * The server removal must succeed before the local file is deleted and a new identity is
     * registered.
     */
    override fun deleteCustomer(): ManagementAPIResult {
        var result = toApiResult(webConnector!!.removeClient(managementData!!))
        if(result.resultcode == ManagementAPIResultCode.SUCCESS) {
            removeLicenseData()
            // On success, the value returned is refresh's result, not removeClient's. Listeners
            // then get a second event after the one from the reset.
            result = resetAndRefresh()
            eventProcessor.onNext(InstanceFactory.DEFAULT.create())
        }
        return result
    }

    override fun deleteRemoteData(): ManagementAPIResult {
        return handleResult(webConnector!!.purgeCloudData(managementData!!),
            ManagementAPIResultCode.SUCCESS)
    }

    /**
     * Device uuid and push token come from the caller, while OS release, model and default locale
     * are read on every call. Other methods rebuild device info through here so the record sent
     * reflects this device.
     */
    override fun deviceInformation(deviceUUID: String, pushToken: String): DeviceInfo {
        val version : String = Build.VERSION.RELEASE
        val model : String = Build.MODEL
        return DeviceInfo(deviceUUID, version, "Android", "3.0.2.4653",
            pushToken, model, false, Locale.getDefault().toString(),
            false, false)
    }

    /**
     * Disabling also rotates the sync device id, so the device rejoins sync under a new id if sync
     * is enabled later.
     */
    override fun disableSync(): ManagementAPIResult {
        var result = webConnector!!.setSyncStatus(managementData!!,SyncStatus.DISABLED)
        if(result.resultcode != ManagementAPIResultCode.ERRORSYNCSTATEUNCHANGED) {
            // Unless the first call returns ERRORSYNCSTATEUNCHANGED, a new sync device id is
            // requested on the returned record. The combined result keeps the first call's code
            // but sets the underlying code to 0.
            result = WebConnectorResult(webConnector!!.setNewSyncDeviceID(result.managementdata,
                generateUuid()).managementdata, result.resultcode, 0)
        }
        // With INTERNALALWAYS, any code other than the four failure codes adopts the record.
        return handleResult(result, ManagementAPIResultCode.INTERNALALWAYS)
    }

    /**
     * Unlike disableSync, no new sync device id is requested.
     */
    override fun enableSync(): ManagementAPIResult {
        var result = webConnector!!.setSyncStatus(managementData!!,SyncStatus.ENABLED)
        return handleResult(result,ManagementAPIResultCode.INTERNALALWAYS)
    }

    override fun entitlements(): String {
        return managementData!!.entitlements
    }

    override fun forceTokenUpdate(): ManagementAPIResult {
        return handleResult(webConnector!!.requestNewAWSToken(managementData!!),ManagementAPIResultCode.SUCCESS)
    }

    /**
     * The handler talks to the server through the provider below, so its requests share this
     * class's record.
     */
    override fun licenseHandler(): LicenseHandler {
        // The provider reads managementData at call time, so requests see whatever record is
        // current when they run.
        return webConnector!!.licenseHandler(object : ManagementDataProvider() {
            override fun provideManagementData(): ManagementData {
                return managementData!!
            }

            override fun sendRequest(endPoint: String, request: String, timeoutInSec: Long?): WebConnectorResult {
                var result = webConnector!!.sendRequest(endPoint, request, timeoutInSec, managementData!!)
                // Unlike handleResult, only SUCCESS and INTERNALALWAYS adopt the record, and
                // results are never published to the error store.
                if (result.resultcode == ManagementAPIResultCode.INTERNALALWAYS || result.resultcode == ManagementAPIResultCode.SUCCESS) {
                    val md = result.managementdata!!
                    managementData = ManagementData(md.uuid, deviceInformation(md.deviceinfo.deviceuuid,
                        md.deviceinfo.pushtoken), md.customerinfo, md.licenseinfo, md.syncdata, md.customerid, md.entitlements,
                        md.lasterror, md.encryptionchallenge, md.refreshDate, md.migrated, md.aamigrationdate,
                        md.aamigrationreason, md.fpmigrationdate, md.fpmigrationreason, md.sentrypermission)
                    // Here flags are loaded and the file is saved before listeners are notified.
                    entitlementsStorage.loadFlags(managementData!!.entitlements)
                    saveLicenseData()
                    eventProcessor.onNext(InstanceFactory.DEFAULT.create())
                }
                return result
            }
        })
    }

    /**
     * Replaces the in-memory record with the saved file's content, keeping device info current.
     */
    override fun loadLicenseData(): ManagementAPIResult {
        val file = File(managementDataFilePath)
        if (!file.exists()) {
            // A missing file is not an error: it returns INTERNALALWAYS and leaves managementData
            // unchanged.
            return toApiResultForCode(ManagementAPIResultCode.INTERNALALWAYS)
        }

        try {
            // Deserialization is given the current record, so managementData must already be set;
            // setup resets it before loading.
            val result = webConnector!!.deserializeManagementData(managementData!!,
                FileUtils.readFileToByteArray(file))
            if (result.resultcode == ManagementAPIResultCode.SUCCESS) {
                val md: ManagementData = result.managementdata!!
                managementData = ManagementData(md.uuid, deviceInformation(md.deviceinfo.deviceuuid,
                    md.deviceinfo.pushtoken), md.customerinfo, md.licenseinfo, md.syncdata, md.customerid,
                    md.entitlements, md.lasterror, md.encryptionchallenge, md.refreshDate,
                    md.migrated, md.aamigrationdate, md.aamigrationreason, md.fpmigrationdate,
                    md.fpmigrationreason, md.sentrypermission)
                eventProcessor.onNext(InstanceFactory.DEFAULT.create())
                entitlementsStorage.loadFlags(managementData!!.entitlements)
                // Starts DebuggerCheckOne through CallableAsyncTask, with a callback that ignores
                // its Boolean.
                val checkOne = CallableAsyncTask(DebuggerCheckOne.instance, IgnoreBooleanResultA.instance)
                checkOne.execute()
                return toApiResult(result)
            }

        } catch (e: IOException)  {
            DebugLog.logException(e)
            return toApiResultForCode(ManagementAPIResultCode.ERRORUNSPECIFIED)
        }
        // Reached when deserialization returns any code other than SUCCESS.
        return toApiResultForCode(ManagementAPIResultCode.ERRORUNSPECIFIED)
    }

    /**
     * INTERNALALWAYS means any non-failure answer adopts the server's record.
     */
    override fun redeem(identifier: String, parameter: String): ManagementAPIResult {
        val result = webConnector!!.redeem(managementData!!, identifier, parameter)
        return handleResult(result, ManagementAPIResultCode.INTERNALALWAYS)
    }

    /**
     * Registers the current record with the server and adopts the answer. It is also the second
     * step of reset-and-register in execute, deleteCustomer and the duplicate-uuid retry.
     */
    override fun refresh(): ManagementAPIResult {
        updateProxy()
        // The hash is taken before registration, so an identity change caused by the server's
        // answer can be detected below.
        val lastHash: String = getSyncGroupOrDeviceId()
        // Rebuilding through deviceInformation refreshes OS version, model and locale before they
        // are sent; all other fields are copied.
        managementData =
            ManagementData(managementData!!.uuid, deviceInformation
            (managementData!!.deviceinfo.deviceuuid,
                managementData!!.deviceinfo.pushtoken), managementData!!.customerinfo,
                managementData!!.licenseinfo, managementData!!.syncdata,
                managementData!!.customerid, managementData!!.entitlements, managementData!!.lasterror,
                managementData!!.encryptionchallenge, managementData!!.refreshDate,
                managementData!!.migrated, managementData!!.aamigrationdate,
                managementData!!.aamigrationreason,
                managementData!!.fpmigrationdate, managementData!!.fpmigrationreason,
                managementData!!.sentrypermission)
        // With INTERNALALWAYS, handleResult adopts and saves the server's record for every code
        // except the four failure codes.
        var result = handleResult(webConnector!!.registerClient(managementData!!),
            ManagementAPIResultCode.INTERNALALWAYS)
        if(result.resultcode == ManagementAPIResultCode.ERRORCUSTOMERDUPLICATEUUID) {
            // duplicate uuid: reset everything, persist it and register again
            resetManagementData()
            // Writing the reset record first means the new uuid is on disk even if the retry fails
            // to reach the server.
            saveLicenseData()
            // Each retry starts from a freshly generated uuid, and the record adopted by
            // handleResult above is discarded by the reset. The retry's result becomes this call's
            // result.
            return refresh()
        }

        val currentHash: String = getSyncGroupOrDeviceId()
        // Example: before registering there is no email, so the device id hash is used. If the
        // server's record brings an email, the sync group hash differs and analytics is updated.
        if (lastHash != currentHash) {
            updateAnalyticsIdentity()
        }

        // Starts DebuggerCheckTwo through CallableAsyncTask, with its Boolean ignored.
        val checkTwo = CallableAsyncTask(DebuggerCheckTwo.instance
            , IgnoreBooleanResultB.instance)
        checkTwo.execute()

        return result
    }

    /**
     * Only reports the codes; the returned record is dropped.
     */
    override fun remoteDataAvailable(): ManagementAPIResult {
        return toApiResult(webConnector!!.checkForCloudData(managementData!!))
    }

    /**
     * Only the file is affected; the in-memory record stays as it is.
     */
    override fun removeLicenseData(): ManagementAPIResult {
        var file = File(managementDataFilePath)
        // check if file exists and in case delete
        if (!file.exists()) {
            // A file that is already absent counts as a successful removal.
            return toApiResultForCode(ManagementAPIResultCode.SUCCESS)
        } else {
            var success = file.delete()
            return if (!success) toApiResultForCode(ManagementAPIResultCode.ERRORUNSPECIFIED)
                   else toApiResultForCode(ManagementAPIResultCode.SUCCESS)
        }
    }

    /**
     * Reports the user's acceptance of the data migration and stores the date and reason the
     * server returns.
     */
    override fun userAcceptedFPDataMigration(newsletter: Boolean?) : ManagementAPIResult {
        var result = webConnector!!.userAcceptedFPDataMigration(managementData!!, newsletter,)
        // Any code other than SUCCESS or SUCCESSFRESHSERVERDATA counts as failure. handleResult
        // with SUCCESS expected then publishes it without adopting the record, since the code
        // cannot match.
        return if(result.resultcode != ManagementAPIResultCode.SUCCESS &&
                result.resultcode != ManagementAPIResultCode.SUCCESSFRESHSERVERDATA) {
            if (result.resultcode == ManagementAPIResultCode.ERRORCUSTOMERDUPLICATEUUID) {
                // duplicate uuid: reset the stored data, persist it and try again
                resetManagementData()
                saveLicenseData()
                userAcceptedFPDataMigration(newsletter)
            } else handleResult(result, ManagementAPIResultCode.SUCCESS)
        } else {
            // Success alone is not enough: the server record must carry both a migration date and
            // a non-empty reason. Otherwise a fixed ERRORUNSPECIFIED result is returned, and
            // nothing is adopted or published.
            if(result.managementdata!!.fpmigrationdate!=null&&!result.managementdata!!.fpmigrationreason.isNullOrEmpty()) {
                storeFpMigration(result.managementdata!!.fpmigrationdate, result.managementdata!!.fpmigrationreason)
                // Passing the result's own code as the expected code makes both success codes
                // adopt and save the record.
                handleResult(result, result.resultcode)
            } else {
                ManagementAPIResult(ManagementAPIResultCode.ERRORUNSPECIFIED,5543)
            }
        }
    }

    override fun requestEmailValidation(email: String, type: EmailValidationRequestType): ManagementAPIResult {
        return toApiResult(webConnector!!.setNextOTPTokenForEmailValidation(managementData!!,email,type))
    }

    /**
     * Writes the serialized record to management.data. Any failure returns ERRORUNSPECIFIED
     * without changing the in-memory record.
     */
    override fun saveLicenseData(): ManagementAPIResult {
        var data = webConnector!!.serializeManagementData(managementData!!)
        try {
            // An empty serialization is treated as failure, and nothing is written.
            if(data.isNotEmpty()){
                // Commons IO creates missing parent folders before writing.
                FileUtils.writeByteArrayToFile(File(managementDataFilePath), data)
                // Migration date and reason are mirrored to preferences only after the write
                // succeeded.
                storeFpMigration(managementData!!.fpmigrationdate, managementData!!.fpmigrationreason)
                return toApiResultForCode(ManagementAPIResultCode.SUCCESS)
            }
        } catch (e: IOException) {
            DebugLog.logException(e)
        }
        return toApiResultForCode(ManagementAPIResultCode.ERRORUNSPECIFIED)
    }

    override fun sendCrashReport(crash: String): ManagementAPIResult {
        return handleResult(webConnector!!.sendCrashReport(managementData!!, crash),
            ManagementAPIResultCode.SUCCESS)
    }

    override fun sendFinancialCategoryFeedback(categoryIdentifier: String, expectedCategory: String): ManagementAPIResult {
        return handleResult(webConnector!!.sendFinancialCategoryFeedback(managementData!!,
            categoryIdentifier, expectedCategory),
            ManagementAPIResultCode.SUCCESS)
    }

    override fun sendProtocol(protocol: ByteArray): ManagementAPIResult {
        return handleResult(webConnector!!.sendProtocol(managementData!!, protocol),
            ManagementAPIResultCode.SUCCESS)
    }

    override fun sendTagReport(currentTag: String, expectedTag: String, transactionData: String, currentTagVersion: Int): ManagementAPIResult {
        return handleResult(webConnector!!.sendTagReport(managementData!!, currentTag,
            expectedTag, transactionData, currentTagVersion), ManagementAPIResultCode.SUCCESS)

    }

    override fun setMigrated(): ManagementAPIResult {
        throw UnsupportedOperationException("Method not supported")
    }

    override fun setPassword(password: String): ManagementAPIResult {
        return handleResult(webConnector!!.setEncryptionChallenge(managementData!!, password),
            ManagementAPIResultCode.SUCCESS)
    }

    override fun setPushToken(pushToken: String): ManagementAPIResult {
        return handleResult(webConnector!!.sendPushToken(managementData!!, pushToken),
            ManagementAPIResultCode.SUCCESS)
    }

    override fun setSentryPermission(sentrypermission: SentryPermission): ManagementAPIResult {
        return ManagementAPIResult(ManagementAPIResultCode.SUCCESS, 0)
    }

    /**
     * Must run before any other method that touches the record, connector or file path.
     */
    override fun setup(storagePath: String, keychainService: String): ManagementAPIResult {
        var managementDataFolderPath: String
        try {
            // An empty storagePath falls back to the directory path stored in preferences.
            managementDataFolderPath = if(storagePath.isEmpty()) clientDAO.managementDirectoryPath else
                storagePath
        } catch(e: IOException) {
            // If reading the stored path throws, storagePath is used. When that was empty too, the
            // check below throws.
            DebugLog.logException(e)
            managementDataFolderPath = storagePath
        }
        // Without this check, an empty folder would give the file path /management.data.
        if (managementDataFolderPath.isNullOrEmpty()) {
            throw UnsupportedOperationException("storagePath is not available from clientDAO on " +
                "setup")
        }

        webConnector = WebConnector.createWebConnector()
        this.managementDataFilePath = managementDataFolderPath + File.separator + "management.data"
        // Sampled once, before this method can write the file, so the same first-run answer drives
        // both the terms acceptance and the migration stamping below.
        val licenseDataPresentPrePersistence = isLicenseDataPresent()
        if(!licenseDataPresentPrePersistence) {
            // On a first run, acceptance of the terms is recorded in preferences straight away.
            userAcceptedTermsOfUse()
        }
        // The reset must come before loadLicenseData, which deserializes against the current
        // record.
        resetManagementData()
        updateProxy()
        // The result is ignored; a missing or unreadable file leaves the blank record from the
        // reset.
        loadLicenseData()
        if(!licenseDataPresentPrePersistence) {
            // First run: an existing migration date is kept, or the current time is used. The
            // reason comes from the connector, and sentry permission is set to UNDETERMINED.
            managementData = ManagementData(
                managementData!!.uuid,
                managementData!!.deviceinfo,
                managementData!!.customerinfo,
                managementData!!.licenseinfo,
                managementData!!.syncdata,
                managementData!!.customerid,
                managementData!!.entitlements,
                managementData!!.lasterror,
                managementData!!.encryptionchallenge,
                managementData!!.refreshDate,
                managementData!!.migrated, managementData!!.aamigrationdate,
                    managementData!!.aamigrationreason, managementData!!.fpmigrationdate ?: Date(),
                    webConnector!!.newUserAcceptFPDataMigrationReason(),
                    SentryPermission.UNDETERMINED)
            clientDAO.saveFpMigration(managementData!!.fpmigrationdate,
                managementData!!.fpmigrationreason)
            // Saving here creates the file, so the next setup treats the device as already having
            // license data.
            saveLicenseData()
        }
        // Starts DebuggerCheckThree through CallableAsyncTask, with its Boolean ignored.
        val result = CallableAsyncTask(DebuggerCheckThree.instance
            , IgnoreBooleanResultC.instance)
        result.execute()

        // Returns SUCCESS whatever loading and saving returned.
        return toApiResultForCode(ManagementAPIResultCode.SUCCESS)
    }

    override fun syncData(): SyncData {
        return managementData!!.syncdata
    }

    override fun uniqueDeviceID(): String {
        // The null check lets this work before setup. An empty stored device uuid also falls back
        // to the licensing device id from preferences.
        val result = if (((managementData != null) && managementData!!.deviceinfo.deviceuuid.isNotEmpty())) {
            managementData!!.deviceinfo.deviceuuid
        } else null

        return result ?: clientDAO.licensingDeviceId
    }

    /**
     * Sends the new profile fields to the server and adopts the answer on success.
     */
    override fun updateProfile(firstName: String, lastName: String, picture: ByteArray, newsletter: Boolean): ManagementAPIResult {
        managementData =
            ManagementData(managementData!!.uuid, deviceInformation
            (managementData!!.deviceinfo.deviceuuid,
                managementData!!.deviceinfo.pushtoken), managementData!!.customerinfo,
                managementData!!.licenseinfo, managementData!!.syncdata, managementData!!.customerid,
                managementData!!.entitlements, managementData!!.lasterror,
                managementData!!.encryptionchallenge, managementData!!.refreshDate,
                managementData!!.migrated, managementData!!.aamigrationdate,
                managementData!!.aamigrationreason, managementData!!.fpmigrationdate,
                managementData!!.fpmigrationreason, managementData!!.sentrypermission)
        // Only the email is kept from the old customer info. The new name, picture and newsletter
        // flag reach managementData only through the server's record, adopted on SUCCESS.
        return handleResult(webConnector!!.updateCustomer(managementData!!,
            CustomerInfo(managementData!!.customerinfo.email, firstName,
                lastName, picture,newsletter)), ManagementAPIResultCode.SUCCESS)
    }

    override fun userAcceptedTermsOfUse() {
        clientDAO.acceptTerms()
    }

    /**
     * Example: a record without a migration date always needs acceptance, even if preferences say
     * the terms were accepted.
     */
    override fun userNeedsToAcceptTermsOfUse(): Boolean {
        if (managementData!!.fpmigrationdate==null) return true
        return !clientDAO.isTermsAccepted
    }

    override fun validateEmail(email: String, token: String): ManagementAPIResult {
        return handleResult(webConnector!!.verifyOTPTokenForEmailValidation(managementData!!,email,token),
            ManagementAPIResultCode.SUCCESS)
    }

    /**
     * Email presence picks the source: the hash of syncGroupID with an email, otherwise the hash
     * of uniqueDeviceID(). refresh compares this value before and after registering.
     */
    private fun getSyncGroupOrDeviceId() : String {
        val groupId = if (managementData!!.customerinfo.email.isNotEmpty()) {
            sha256Hex(managementData!!.syncdata.syncGroupID)
        } else {
            sha256Hex(uniqueDeviceID())
        }
        return groupId
    }

    /**
     * Same rule as getSyncGroupOrDeviceId, but returns null without an email, so the analytics
     * username is set only for accounts with one.
     */
    private fun getSyncGroupId(): String? {
        return if (managementData!!.customerinfo.email.isNotEmpty()) {
            sha256Hex(managementData!!.syncdata.syncGroupID)
        } else {
            null
        }
    }

    /**
     * Copies both codes and drops the returned record.
     */
    private fun toApiResult(result: WebConnectorResult): ManagementAPIResult {
        return ManagementAPIResult(result.resultcode, result.underlyingresultcode)
    }
    /**
     * Results produced locally carry underlying code 0.
     */
    private fun toApiResultForCode(resultCode: ManagementAPIResultCode): ManagementAPIResult {
        return ManagementAPIResult(resultCode, 0)
    }

    // connection and server failures leave the local management data untouched
    private fun handleResult(result: WebConnectorResult, expectedResultCode: ManagementAPIResultCode): ManagementAPIResult {
        // Example: sendCrashReport expects SUCCESS. If the server answers
        // ERRORCUSTOMERDUPLICATEUUID, the record is kept, but that result is still published and
        // returned.
        if (result.resultcode == ManagementAPIResultCode.ERRORNOCONNECTION ||
            result.resultcode == ManagementAPIResultCode.ERRORSERVERERROR ||
            result.resultcode == ManagementAPIResultCode.ERRORPINNINGSECURITYISSUE ||
            result.resultcode == ManagementAPIResultCode.ERRORUNSPECIFIED) {
            val apiResult = toApiResult(result)
            managementDataErrorsSequence.publishResult(apiResult)
            return apiResult
        } else {
            // INTERNALALWAYS adopts the record for any code that reaches here, while any other
            // expected code must match exactly. Adopting requires result.managementdata to be
            // non-null.
            if ((expectedResultCode == ManagementAPIResultCode.INTERNALALWAYS || result.resultcode == expectedResultCode)) {
                val md: ManagementData =
                    result.managementdata!!
                // Device info is rebuilt, so OS version, model and locale reflect this device
                // rather than what the server sent back.
                managementData = ManagementData(md.uuid, deviceInformation(md.deviceinfo.deviceuuid,
                    md.deviceinfo.pushtoken), md.customerinfo, md.licenseinfo, md.syncdata, md.customerid, md.entitlements,
                    md.lasterror, md.encryptionchallenge, md.refreshDate, md.migrated,
                    md.aamigrationdate,
                    md.aamigrationreason, md.fpmigrationdate, md.fpmigrationreason, md.sentrypermission)
                eventProcessor.onNext(InstanceFactory.DEFAULT.create())
                entitlementsStorage.loadFlags(managementData!!.entitlements)
                // The save result is ignored, so a write failure does not change the returned
                // code.
                saveLicenseData()
            }

            val apiResult = toApiResult(result)
            // Both branches publish, so the error store receives every result handled here, not
            // only failures.
            managementDataErrorsSequence.publishResult(apiResult)
            return apiResult
        }
    }

    /**
     * Becomes true at the first resetManagementData and stays true, since the field is never set
     * back to null.
     */
    override fun hasUpdates(): Boolean {
        return managementData!=null
    }

    /**
     * Writes the migration date and reason to preferences, where resetManagementData reads them
     * back.
     */
    private fun storeFpMigration(fpMigrationDate: Date?,
                                 fpMigrationReason: String?) {
        clientDAO.saveFpMigration(fpMigrationDate,fpMigrationReason)
    }

    /**
     * Logout operation: discards the in-memory account and registers a new identity, the same
     * steps as resetAndRefresh.
     */
    override fun execute(): ManagementAPIResult {
        resetManagementData()
        return refresh()
    }
}
