/*
 * Decides whether crash reports leave the device, using the stored SEND_CRASHES_SENTRY choice and
 * CrashIdentifier's crash flag. showCrashPromptIfNeeded is the entry point. It either shows a
 * consent dialog, does nothing, or calls initSentry. initSentry publishes a CrashManagerState on
 * stateSubject, clears a consumed crash record, and installs Sentry once per process with a
 * beforeSend filter. When the choice is Send, it also starts background uploads of native minidump
 * files. Collaborators are held weakly, and several paths dereference them with !!, so they must
 * outlive the reporter's use.
 */
package com.norvonor.veldadex.android.crash

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.crypto.prefs.SecurePreferences
import app.di.core.ManagementDataUpdates
import app.profile.index.ItemIndexSource
import cn.onlinecache.breakpad.NativeBreakpad
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.groundcontrol.CrashManagerHelperAPI
import de.veldadex.kernel.licensing.ManagementAPI
import de.veldadex.kernel.log.DebugLog
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import io.sentry.core.protocol.Message
import io.sentry.core.protocol.User
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.FileBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient

class CrashReporter(
    context: Context,
    application: Application,
    managementAPI: ManagementAPI,
    groundControlIndexRepository: ItemIndexSource,
    private val securePreferences: SecurePreferences,
    private val crashIdentifier: CrashIdentifier
) {

    private val contextWeakReference = WeakReference(context)
    private val applicationWeakReference = WeakReference(application)
    private val managementAPIWeakReference = WeakReference(managementAPI)
    private val groundControlIndexRepositoryWeakReference =
        WeakReference(groundControlIndexRepository)

    /**
     * A BehaviorProcessor replays the latest state to each new subscriber, so late observers still
     * see the outcome.
     */
    val stateSubject: BehaviorProcessor<CrashManagerState> = BehaviorProcessor.create()

    /**
     * Evaluated at construction, so the context must be alive then. The dump directory constant is
     * appended directly to filesDir with no separator added.
     */
    private val dumpDirectoryPath =
        "${contextWeakReference.get()?.filesDir?.absolutePath!!}${NativeBreakpad.DUMP_DIRECTORY}"

    @SuppressLint("ApplySharedPref")
    private fun showCrashDialog() {
        val builder = AlertDialog.Builder(contextWeakReference.get())
        builder.setTitle(getDialogTitle(contextWeakReference.get()!!))
        builder.setCancelable(false)
        builder.setMessage(R.string.crash_dialog_message)
        builder.setNegativeButton(R.string.crash_dialog_negative_button) { _, _ ->
            stateSubject.onNext(CrashManagerState.NO_CRASH_ACTION)
            securePreferences.edit().putInt(
                "SEND_CRASHES_SENTRY",
                SendChoice.DoNotSend.value
            ).apply()
        }
        builder.setPositiveButton(R.string.crash_dialog_positive_button) { _, _ ->
            securePreferences.edit().putInt(
                "SEND_CRASHES_SENTRY",
                SendChoice.Send.value
            ).apply()
            // The Send choice is stored before this call, because initSentry reads it to decide on
            // native uploads.
            initSentry()
        }
        builder.create().show()
    }

    private fun initSentry() {
        // Clearing the record here means the crash dialog is not shown again on the next launch.
        if (crashIdentifier.hasCrashOccurred()) {
            stateSubject.onNext(CrashManagerState.CRASH_WILL_BE_SENT)
            crashIdentifier.clearCrashRecord()
        } else {
            stateSubject.onNext(CrashManagerState.NO_CRASH_ACTION)
        }

        // Sentry is initialised at most once per process.
        if (!io.sentry.core.Sentry.isEnabled()) {
            DebugLog.e("Sentry-test", "Sentry-init")
            // beforeSend rereads the stored choice for every event. Returning null discards the
            // event, so only Send (1) lets events out, while Undefined (-1) or DoNotSend (0) drops
            // them.
            io.sentry.android.core.SentryAndroid.init(applicationWeakReference.get()!!) { options ->
                options.setBeforeSend { event, _ ->
                    if (securePreferences.getInt(
                            "SEND_CRASHES_SENTRY",
                            SendChoice.Undefined.value
                        ) != SendChoice.Send.value
                    ) return@setBeforeSend null
                    DebugLog.e("Sentry-test", "Crash-Sent")
                    DebugLog.e("Sentry-test", event.toString())
                    // Accepted events get the customer id, a fixed "release" environment and the
                    // crashInfo text as their message.
                    val user = User()
                    user.id = getCustomerUuid()
                    event.user = user
                    event.environment = "release"
                    val message = Message()
                    message.message = buildCrashInfo()
                    event.message = message
                    return@setBeforeSend event
                }
            }
        }

        // Native dumps are uploaded only after explicit consent.
        if (securePreferences.getInt("SEND_CRASHES_SENTRY", SendChoice.Undefined.value) == SendChoice.Send.value) {
            startNativeDumpUpload()
        }
    }

    /**
     * Joins kernel crash info, a blank line, and the index items as name:hash pairs. For example,
     * items A/h1 and B/h2 give "info\n\nA:h1, B:h2". The item query blocks for at most 1000 ms; a
     * timeout or error contributes an empty list. The method returns "" when the repository has
     * been collected.
     */
    private fun buildCrashInfo(): String {
        return if (groundControlIndexRepositoryWeakReference.get() != null) {
            val crashInfo = CrashManagerHelperAPI.crashInfo()
            val gcItems =
                groundControlIndexRepositoryWeakReference.get()!!.all.timeout(
                    1000L,
                    TimeUnit.MILLISECONDS,
                    Single.just(emptyList())
                )
                    .onErrorResumeNext { Single.just(emptyList()) }
                    .blockingGet()

            crashInfo +
                "\n\n" + TextUtils.join(
                ", ",
                gcItems.map { "${it.name}:${it.hash}" }
            )
        } else {
            ""
        }
    }

    /**
     * Requires the management object to also be a ManagementDataUpdates. Without updates the
     * result is "unavailable"; a null or empty UUID gives "unavailable unique User ID".
     */
    private fun getCustomerUuid(): String {
        return if ((managementAPIWeakReference.get() as ManagementDataUpdates).hasUpdates()) {
            if (org.apache.commons.lang3.StringUtils.isEmpty(managementAPIWeakReference.get()!!.customerUUID()))
                "unavailable unique User ID" else
                managementAPIWeakReference.get()!!.customerUUID()
        } else {
            "unavailable"
        }
    }

    private fun uploadNativeDumpFiles() {
        // Matches ".dmp" case-insensitively. list returns null when the directory does not exist,
        // which becomes an empty array.
        val fileList: Array<out String> =
            File(dumpDirectoryPath).list { _, name ->
                name.lowercase(Locale.getDefault()).endsWith(".dmp")
            } ?: emptyArray()
        for (dmpFile in fileList) {
            DebugLog.e("Sentry-test", "Native-crash")
            // The name is cut at the first ".dmp", so "abc.dmp" becomes "abc", and uploadMinidump
            // appends the extension again.
            val dumpName: String =
                dmpFile.substring(0, dmpFile.indexOf(".dmp"))
            uploadMinidump(dumpName)
        }
    }

    private fun startNativeDumpUpload() {
        // Listing runs off the caller's thread, and each dump then gets its own upload thread.
        val uploadThread = Thread(::uploadNativeDumpFiles)
        uploadThread.start()
    }

    private fun getDialogTitle(context: Context): String {
        return context.getString(R.string.crash_dialog_title, context.getString(R.string.app_name))
    }

    /**
     * Posts one minidump as multipart form data with Sentry metadata fields. The file is deleted
     * only on HTTP 200 with a response body, so failed dumps stay in the directory and are listed
     * again on the next upload pass.
     */
    private fun uploadMinidump(dumpName: String) {
        val uploadThread = Thread {
            val client = DefaultHttpClient()
            val post = HttpPost("https://crash-reports.example/api/2/minidump/?sentry_key=<SENTRY_KEY>")
            val multipartEntity = MultipartEntity()

            val dmpFile =
                File(
                    "$dumpDirectoryPath",
                    dumpName + ".dmp"
                )
            multipartEntity.addPart("upload_file_minidump", FileBody(dmpFile))
            multipartEntity.addPart("sentry[environment]", StringBody("release"))
            multipartEntity.addPart("sentry[release]", StringBody("3.0.2"))
            multipartEntity.addPart("sentry[user][id]", StringBody(getCustomerUuid()))
            multipartEntity.addPart("sentry[dist]", StringBody(4653.toString()))
            // Seconds since the epoch, computed from milliseconds divided by 1000.
            multipartEntity.addPart("sentry[timestamp]", StringBody((Date().time / 1000).toString()))
            multipartEntity.addPart("sentry[message][message]", StringBody(buildCrashInfo()))
            multipartEntity.addPart("sentry[platform]", StringBody("Java"))
            multipartEntity.addPart("sentry[contexts][device][model]", StringBody(android.os.Build.MODEL))
            multipartEntity.addPart("sentry[contexts][device][family]", StringBody(android.os.Build.MANUFACTURER))
            multipartEntity.addPart("sentry[contexts][os][name]", StringBody("Android"))
            multipartEntity.addPart(
                "sentry[contexts][os][version]", StringBody(
                    Build.VERSION.SDK_INT.toString()
                )
            )
            post.entity = multipartEntity

            try {
                val response = client.execute(post)
                val resEntity = response.entity

                val statusLine = response.statusLine
                val statusCode = statusLine.statusCode
                DebugLog.e(
                    "Sentry-test-native",
                    "Status code: " + response.statusLine.toString()
                )

                if (resEntity != null && statusCode == 200) {
                    DebugLog.e("Sentry-test-native", "Successfully native crash sent!!!")
                    dmpFile.delete()
                }
            } catch (e: Exception) {
                // Failures are only printed; the dump file is kept.
                e.printStackTrace()
            } finally {
                // Releases the client's connections whatever the outcome.
                client.connectionManager.shutdown()
            }
        }
        uploadThread.start()
    }

    /**
     * Undefined with a recorded crash shows the dialog. Undefined without a crash goes straight to
     * initSentry, whose beforeSend still drops events. DoNotSend only emits NO_CRASH_ACTION, and
     * Send calls initSentry.
     */
    fun showCrashPromptIfNeeded() {
        val preference =
            securePreferences.getInt("SEND_CRASHES_SENTRY", SendChoice.Undefined.value)
        if (preference == SendChoice.Undefined.value) {
            if (crashIdentifier.hasCrashOccurred()) {
                stateSubject.onNext(CrashManagerState.CRASH_REPORT_ALERT_SHOWN)
                showCrashDialog()
            } else {
                initSentry()
            }
        } else if (preference == SendChoice.DoNotSend.value) {
            stateSubject.onNext(CrashManagerState.NO_CRASH_ACTION)
        } else if (preference == SendChoice.Send.value) {
            initSentry()
        }
    }

    /**
     * The int values are what is persisted; -1 is the default read when nothing has been stored.
     */
    enum class SendChoice(val value: Int) {
        Undefined(-1), DoNotSend(0), Send(1)
    }

    enum class CrashManagerState {
        CRASH_REPORT_ALERT_SHOWN, CRASH_WILL_BE_SENT, NO_CRASH_ACTION
    }
}
