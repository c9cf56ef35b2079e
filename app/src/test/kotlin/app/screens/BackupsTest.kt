package app.screens

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupManager
import app.client.crypto.PasswordKeyDeriver
import app.data.model.Account2
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm
import app.util.accountRepository
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import app.presenter.AuthenticationPurpose
import com.norvonor.veldadex.android.ui.CreateOfflineTransactionActivity
import com.norvonor.veldadex.android.ui.LockScreenActivity
import com.norvonor.veldadex.android.ui.LockScreenInstallBackupActivity
import com.norvonor.veldadex.android.ui.RestoreBackupActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.persistance.configuration.ModelSchemaModule
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.ui.view.BackupsView
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Date

/** The steps the backup tests share: each test class runs in its own process, so each begins with a new store. */
abstract class BackupJobs {
    protected val application = RuntimeEnvironment.getApplication()
    protected val password = "backups master password"

    protected fun accountNames() = queryWithRealm { realm -> accountRepository(realm).findAll().map { it.aliasName } }.orEmpty()

    protected fun cashAccount(name: String) {
        executeWithRealm { accountRepository(it).createOfflineAccount(name, "EUR", application.resources) }
        idleUntil("account $name") { accountNames().contains(name) }
    }

    /** The accounts of the store as the app reads them when it starts again (after a restore it ends its process). */
    protected fun accountNamesAfterARestart(): List<String?> {
        val store = RealmConfigurationHolder.getRealmConfiguration()!!
        val restart = File(application.cacheDir, "restart").apply { mkdirs() }
        File(store.path).copyTo(File(restart, store.realmFileName), overwrite = true)
        val configuration = RealmConfiguration.Builder().directory(restart).name(store.realmFileName)
            .encryptionKey(store.encryptionKey).schemaVersion(store.schemaVersion).build()
        return Realm.getInstance(configuration).use { realm -> realm.where(Account2::class.java).findAll().map { it.aliasName } }
    }

    /** A first start, then a cash account with one transaction: a backup needs logins, accounts and transactions. */
    @Before
    open fun firstStartWithData() {
        createMasterPassword(password)
        cashAccount("Wallet")
        val accountId = queryWithRealm { realm -> accountRepository(realm).findAll().single().id }!!
        val controller = Robolectric.buildActivity(CreateOfflineTransactionActivity::class.java,
            CreateOfflineTransactionActivity.createIntent(application, accountId, null, false)).setup()
        controller.get().findViewById<EditText>(ViewIds.create_offline_transaction_view_sum_controller_amount).setText("3.20")
        idleUntil("amount") { true }
        shadowOf(controller.get()).clickMenuItem(R.id.action_done)
        controller.pause().stop().destroy()
    }

    protected fun openBackups() = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, BackupsFragment::class.java)).setup()

    protected fun Activity.backups() = findViewById<BackupsView>(ViewIds.backups_view).getBackups()

    /**
     * Create on the backups screen, then wait for its progress to close: the backup is made, or, in the minute of the
     * first start's automatic backup, finds its name taken, so the list holds one backup or two.
     */
    protected fun Activity.createBackup() {
        val shown = ShadowDialog.getShownDialogs().size
        findViewById<android.view.View>(ViewIds.create_backup).performClick()
        idleUntil("the backup's progress closed") { ShadowDialog.getShownDialogs().drop(shown).firstOrNull()?.isShowing == false }
    }

    /** The row's menu as a finger opens it, then the choice at [position]. */
    protected fun Activity.chooseOnRow(row: Int, position: Int) {
        val list = findViewById<RecyclerView>(ViewIds.manage_backups)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val spinner = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<Spinner>(ViewIds.backup_spinner)
        val now = SystemClock.uptimeMillis()
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        spinner.setSelection(position)
        idleUntil("choice") { spinner.selectedItemPosition == 0 }
    }

    /** The activity the app started last of the given class (the started-intent queue is shared). */
    protected fun startedActivity(activity: Class<*>) = generateSequence { shadowOf(application).nextStartedActivity }
        .first { it.component?.className == activity.name }

    protected fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    protected fun AlertDialog.confirm() = getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    protected fun enterPassword(password: String) {
        val dialog = latestAlert()
        dialog.findViewById<EditText>(R.id.passwordField)!!.setText(password)
        dialog.confirm()
    }
}

/** Backups of the store: made on the backups screen, listed, and restored with the master password they were made under. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BackupsTest : BackupJobs() {
    @Test
    fun aBackupIsMadeListedAndRestoredWithItsPassword() {
        val controller = openBackups()
        val screen = controller.get()
        screen.createBackup()
        idleUntil("backup in the list") { screen.backups().isNotEmpty() }
        cashAccount("Made after the backup")

        // the kernel's store, in the folder that a restore clears: the next start makes it anew with the restored password
        val kernelStore = File(application.filesDir, "documents/BKStore.sqlite")
        assertTrue(kernelStore.exists())
        screen.chooseOnRow(0, 1)
        val restoreIntent = startedActivity(RestoreBackupActivity::class.java)
        controller.pause().stop()
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val restore = Robolectric.buildActivity(RestoreBackupActivity::class.java, restoreIntent).setup().get()
        idleUntil("restore question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The restore shows its progress; its error view (a retry for a failed restore) stays hidden.
        assertFalse(restore.findViewById<android.view.View>(ViewIds.restore_backup_error_view).isShown)
        latestAlert().confirm()
        idleUntil("password question") { latestAlert().findViewById<EditText>(R.id.passwordField) != null }
        val asked = latestAlert()
        enterPassword("not the password")
        idleUntil("wrong password answer") { latestAlert() !== asked && latestAlert().isShowing }
        assertTrue(alertMessages().contains(application.getString(R.string.Backup_BackupWrongPassword_TryAgain_Alert_Message)))
        enterPassword(password)
        idleUntil("override question") { latestAlert().findViewById<EditText>(R.id.passwordField) == null && latestAlert().isShowing }
        latestAlert().confirm()
        idleUntil("restored") { alertMessages().contains(application.getString(R.string.Backup_RestoredSuccess_Alert_Message)) }
        assertEquals(listOf("Wallet"), accountNamesAfterARestart())
        assertFalse(kernelStore.exists())
    }
}

/** A backup file that another app (a file manager) opens with the app. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BackupFileOpenedTest : BackupJobs() {
    @Test
    fun aBackupFileOpenedWithTheAppLeadsToItsRestore() {
        val controller = openBackups()
        controller.get().createBackup()
        idleUntil("backup in the list") { controller.get().backups().isNotEmpty() }
        controller.pause().stop()

        // The backup as it lies in the downloads, opened with the app: the manifest's filter takes it.
        val made = File(controller.get().backups()[0].filePath)
        val file = made.copyTo(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), made.name))
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream")
        val found = application.packageManager.queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY).single().activityInfo
        assertEquals(RestoreBackupActivity::class.java.name, found.name)
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.buildActivity(RestoreBackupActivity::class.java, view.setClassName(application, found.name)).setup()
        idleUntil("restore question") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}

/** A backup file that the app is asked to open but cannot read. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UnreadableBackupFileTest : BackupJobs() {
    @Test
    fun aBackupFileThatCannotBeOpenedIsReportedAsInvalid() {
        // The file manager's file is gone by the time the app opens it.
        val gone = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "gone.obk")
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(gone), "application/octet-stream")
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val restore = Robolectric.buildActivity(RestoreBackupActivity::class.java, view.setClass(application, RestoreBackupActivity::class.java)).setup().get()
        idleUntil("the invalid file's error") { restore.findViewById<android.view.View>(ViewIds.restore_backup_error_view).isShown }
    }
}

/** A backup installed from the lock screen's menu, before the app is unlocked. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LockScreenBackupTest : BackupJobs() {
    @Test
    fun aBackupIsInstalledFromTheLockScreen() {
        val backups = openBackups()
        backups.get().createBackup()
        idleUntil("backup in the list") { backups.get().backups().isNotEmpty() }
        backups.pause().stop()

        val lockController = Robolectric.buildActivity(LockScreenActivity::class.java, LockScreenActivity.createIntent(
            application, AuthenticationPurpose.AUTHENTICATE_TO_UNLOCK)).setup()
        val lock = lockController.get()
        lock.findViewById<android.view.View>(ViewIds.lock_screen_view_menu_icon).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.lock_screen_menu_button_install_backup).performClick()
        val install = startedActivity(LockScreenInstallBackupActivity::class.java)
        lockController.pause().stop()

        val list = Robolectric.buildActivity(LockScreenInstallBackupActivity::class.java, install).setup().get()
        idleUntil("backups on the lock screen's list") { list.backups().isNotEmpty() }
        list.chooseOnRow(0, 1)
        val restore = startedActivity(RestoreBackupActivity::class.java)
        assertEquals(list.backups()[0].filePath,
            (restore.getSerializableExtra("EXTRA_BACKUP_VIEW_MODEL") as de.veldadex.ui.model.BackupViewModel).filePath)
    }
}

/** A backup opened with the app on a new phone, where no master password exists yet: the store is set up with the backup's key. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BackupOnANewPhoneTest : BackupJobs() {
    /** A new phone: no first start. */
    override fun firstStartWithData() {}

    @Test
    fun aBackupOpenedOnANewPhoneIsRestored() {
        // The backup as the other phone made it: the store's objects, encrypted with the key of its master password.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BackupManager.formatBackupName(Date()))
        file.parentFile!!.mkdirs()
        Realm.init(application)
        val made = RealmConfiguration.Builder().directory(file.parentFile!!).name(file.name)
            .encryptionKey(PasswordKeyDeriver().deriveKey(password)).schemaVersion(27L).modules(ModelSchemaModule()).build()
        Realm.getInstance(made).use { realm -> realm.executeTransaction { it.copyToRealm(Account2(id = "wallet", aliasName = "Wallet")) } }

        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/octet-stream")
        Robolectric.buildActivity(RestoreBackupActivity::class.java, view.setClass(application, RestoreBackupActivity::class.java)).setup()
        idleUntil("restore question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        latestAlert().confirm()
        idleUntil("password question") { latestAlert().findViewById<EditText>(R.id.passwordField) != null }
        enterPassword(password)
        idleUntil("override question") { latestAlert().findViewById<EditText>(R.id.passwordField) == null && latestAlert().isShowing }
        latestAlert().confirm()
        idleUntil("restored") { alertMessages().contains(application.getString(R.string.Backup_RestoredSuccess_Alert_Message)) }
        assertEquals(listOf("Wallet"), accountNamesAfterARestart())
    }
}
