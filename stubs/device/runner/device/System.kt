// Stand-in for what the system and other apps of a device hand the app: the system's permission dialog (the user
// allows or denies; the answer reaches the activity as the system's result and the permission is granted or not),
// the fingerprint sensor under the system's biometric prompt (a match, a finger it does not know, the prompt's cancel
// button), and another app (a file manager, a browser) opening a file or a link with the app through a VIEW intent
// that the manifest's intent filters resolve; the file manager hands the file through its own content provider.
package device

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBiometricPrompt
import java.io.File
import java.util.concurrent.Executor

/** The system's dialogs over the app and the other apps that start it; [launch] starts an activity of the app. */
class SystemApps(private val app: Application, private val launch: (Intent) -> Unit) {
    private class Request(val controller: ActivityController<out Activity>, val intent: Intent, val permissions: Array<String>)

    private var request: Request? = null

    /** Takes a permission request that the top activity started (true), and shows the system's dialog over it. */
    fun asks(intent: Intent, top: ActivityController<out Activity>?): Boolean {
        if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS || top == null) return false
        val permissions = intent.getStringArrayExtra(NAMES) ?: emptyArray()
        request = Request(top, intent, permissions)
        // the dialog is an activity of the system: the app's one stays visible behind it, paused
        top.pause()
        return true
    }

    /** The user's answer in the permission dialog: the permissions granted (or denied), the result handed back. */
    fun answer(allow: Boolean) {
        val asked = request ?: error("no permission is asked for")
        request = null
        val permissions = asked.permissions
        if (allow) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        val state = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val result = Intent().putExtra(NAMES, permissions).putExtra(RESULTS, IntArray(permissions.size) { state })
        shadowOf(asked.controller.get()).receiveResult(asked.intent, Activity.RESULT_OK, result)
        asked.controller.resume().topActivityResumed(true)
    }

    /** The system's fingerprint prompt answered: "match" (a known finger), "wrong" (one it does not know), "cancel" (its button). */
    fun fingerprint(what: String) {
        val prompt = ShadowBiometricPrompt.getCurrentPrompt() ?: error("no fingerprint prompt shows")
        when (what) {
            "match" -> ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            "wrong" -> ShadowBiometricPrompt.failCurrentSessionOnce()
            "cancel" -> {
                // the prompt's negative button: the system hands the tap to the listener the app gave with its text
                fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
                val info = field(prompt, "mNegativeButtonInfo")
                val listener = field(info, "listener") as DialogInterface.OnClickListener
                (field(info, "executor") as Executor).execute { listener.onClick(null, DialogInterface.BUTTON_NEGATIVE) }
            }
            else -> error("usage: fingerprint match|wrong|cancel")
        }
    }

    /** Another app opens [target] with this app: a file (a file manager hands its content URI) or a link (a browser). */
    fun open(target: String) {
        val file = File(target)
        val intent = if (file.isFile) {
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
            Intent(Intent.ACTION_VIEW).setDataAndType(FileManagerFiles.uriOf(app, file), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            if (Uri.parse(target).scheme == null) error("no file or link \"$target\"")
            Intent(Intent.ACTION_VIEW, Uri.parse(target)).addCategory(Intent.CATEGORY_BROWSABLE)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val found = app.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            .firstOrNull { it.activityInfo.packageName == app.packageName }
            ?: return println("(no activity of the app opens it: $intent)")
        launch(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name))
    }

    /** Prints the system's dialogs that show over the app. */
    fun show() {
        request?.let { println("-- system: allow the app ${it.permissions.joinToString()}? (allow | deny) --") }
        ShadowBiometricPrompt.getCurrentPrompt()?.let {
            println("-- system: fingerprint prompt \"${it.title}\" \"${it.description ?: ""}\" [${it.negativeButtonText}]" +
                " (fingerprint match | wrong | cancel) --")
        }
    }

    private companion object {
        const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}

/** The file manager's content provider: a file of the device by its path, with its name and size. */
class FileManagerFiles : ContentProvider() {
    companion object {
        const val AUTHORITY = "device.filemanager.files"
        private var installed = false

        fun uriOf(app: Application, file: File): Uri {
            if (!installed) {
                Robolectric.buildContentProvider(FileManagerFiles::class.java).create(ProviderInfo().apply {
                    authority = AUTHORITY
                    packageName = "device.filemanager"
                    grantUriPermissions = true
                    exported = true
                })
                installed = true
            }
            return Uri.Builder().scheme("content").authority(AUTHORITY).path(file.absolutePath).build()
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val file = File(uri.path!!)
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        return MatrixCursor(columns).apply {
            addRow(columns.map { if (it == OpenableColumns.SIZE) file.length() else if (it == OpenableColumns.DISPLAY_NAME) file.name else null })
        }
    }

    override fun getType(uri: Uri) =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(uri.path!!).extension) ?: "application/octet-stream"

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
