/*
 * Restores a backup that reaches the activity by one of four routes: a URI extra, a VIEW intent's
 * data, a file path extra, or a serialized BackupViewModel extra. URI sources are first copied
 * into the internal "backups" directory. startRestore then reads the backup date, builds the view
 * model and copies the file to a fixed temp name. It hands all of it to RestoreBackupPresenter
 * together with the injected use cases. The restore begins in onCreate or after the storage
 * permission is answered, and RestoreEventHandler turns the presenter's navigation strings into
 * finishing, a restart from the splash screen, or the help page.
 */
package com.norvonor.veldadex.android.ui

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import androidx.appcompat.widget.Toolbar
import app.backup.BackupManager
import app.presenter.RestoreBackupPresenter
import app.screens.WebPageFragment
import app.navigation2.Navigator
import de.veldadex.ui.interactor.AppRequirementsChecker
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.ui.view.RestoreBackupProgressView
import de.veldadex.util.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Date
import javax.inject.Inject

class RestoreBackupActivity : BaseVeldadexActivity() {

    /**
     * Each factory puts exactly one extra. startRestore checks the URI extra first;
     * resolveBackupFromIntent then tries the VIEW action, the path extra and the view model extra,
     * in that order.
     */
    companion object Launcher {
        /**
         * Creates an intent for this backup restore Activity from a backup file path.
         */
        fun createIntentForPath(context: Context, backupFilePath: String): Intent {
            val intent = Intent(context, RestoreBackupActivity::class.java)
            val bundle = Bundle()
            bundle.putString("EXTRA_BACKUP_FILE_PATH", backupFilePath)
            intent.putExtras(bundle)

            return intent
        }

        /**
         * Creates an intent for this backup restore Activity from a backup file uri.
         */
        fun createIntentForUri(context: Context, backupFileUri: Uri): Intent {
            val intent = Intent(context, RestoreBackupActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("EXTRA_BACKUP_FILE_URI", backupFileUri)
            intent.putExtras(bundle)

            return intent
        }

        /**
         * Creates an intent for this backup restore Activity from a backup view model.
         */
        fun createIntentForViewModel(context: Context, backupViewModel: BackupViewModel): Intent {
            val intent = Intent(context, RestoreBackupActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("EXTRA_BACKUP_VIEW_MODEL", backupViewModel)
            intent.putExtras(bundle)

            return intent
        }
    }

    /**
     * These fields are filled by Application.component.inject in onCreate, and startRestore runs
     * only after that call.
     */
    @Inject
    lateinit var checkAppRequirementsUseCase: AppRequirementsChecker

    @Inject
    lateinit var startFetchUseCase: FetchRequester

    @Inject
    lateinit var backupManager: BackupManager

    @Inject
    lateinit var fileUtils: FileUtils

    /**
     * Stays null until startRestore runs, so onPause and onResume before the permission answer do
     * nothing.
     */
    private var restoreProgressPresenter: RestoreBackupPresenter? = null

    /**
     * A null date yields a null file even when one was resolved. Otherwise the file is copied over
     * any earlier tempBackup.obk. The source is deleted only when it sits directly in the backups
     * directory, where URI copies land: backups/b.obk becomes backups/tempBackup.obk. Any
     * IOException returns null.
     */
    private fun copyToTempBackup(backupDate: Date?, backupFile: File?): File? {
        // If we have a backup date, copy selected backup file to a fixed naming file.
        if (backupDate == null) {
            return null
        }

        try {
            val toDirectory = fileUtils.getInternalFilesDir("backups")
            val toFile = File(toDirectory, "tempBackup.obk")
            FileUtils.copyFile(backupFile!!, toFile)

            val fromPath = backupFile.parent
            val backupsPath = fileUtils.getInternalFilesDir("backups").path
            if (fromPath == backupsPath) {
                backupFile.delete()
            }
            return toFile
        } catch (e: IOException) {
            return null
        }

    }

    private fun buildViewModel(backupFile: File): BackupViewModel {
        val extras = intent.extras
        return if (extras != null && extras!!.containsKey("EXTRA_BACKUP_VIEW_MODEL") && extras!!.getSerializable("EXTRA_BACKUP_VIEW_MODEL") != null) {
            extras!!.getSerializable("EXTRA_BACKUP_VIEW_MODEL") as BackupViewModel
        } else {
            val backupHomePath = backupFile.absolutePath
            val backupSize = (backupFile.length() / 1024).toDouble()
            val lastModifiedDate = backupManager.parseBackupDate(backupFile) ?: Date()

            BackupViewModel(backupHomePath, backupSize, lastModifiedDate)
        }
    }

    /**
     * Keeps only the last path component, so "dir/sub/b.obk" becomes "b.obk" and the copy cannot
     * land outside the backups directory. Null, empty, "." and ".." use the fallback name.
     */
    private fun backupFileName(name: String?, fallback: String): String {
        val baseName = name?.let { File(it).name }
        return if (baseName.isNullOrEmpty() || baseName == "." || baseName == "..") fallback else baseName
    }

    private fun resolveBackupFromIntent(): File? {
        val intent = intent
        val action = intent.action
        // Content URIs take the provider's display name and file URIs their last path segment. Any
        // other scheme keeps the name generated from the current date.
        if (action != null && action.compareTo(Intent.ACTION_VIEW) == 0) {
            val scheme = intent.scheme
            val resolver = contentResolver
            val backupUri = intent.data
            var fileName = BackupManager.formatBackupName(Date())
            if (scheme!!.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                fileName = backupFileName(FileUtils.getDisplayName(resolver, backupUri!!), fileName)
            } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                fileName = backupFileName(backupUri!!.lastPathSegment, fileName)
            }
            var backupStream: InputStream? = null
            try {
                // If the open fails, the stream stays null and no file is returned.
                backupStream = resolver.openInputStream(backupUri!!)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var outputFile: String? = null
            try {
                outputFile = fileUtils.getInternalFilesDir("backups").toString() + "/" + fileName
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // use closes the stream after the copy; a stream that never opened returns null
            // without writing anything.
            return (backupStream ?: return null).use { FileUtils.writeStreamToFile(it, outputFile!!) }
        } else if (intent.extras != null && intent.extras!!.containsKey("EXTRA_BACKUP_FILE_PATH")) {
            val path = intent.extras!!.getString("EXTRA_BACKUP_FILE_PATH")
            return File(path!!)
        } else if (intent.extras != null && intent.extras!!.containsKey("EXTRA_BACKUP_VIEW_MODEL") && intent.extras!!.getSerializable("EXTRA_BACKUP_VIEW_MODEL") != null) {
            val backupViewModel = intent.extras!!.getSerializable("EXTRA_BACKUP_VIEW_MODEL") as BackupViewModel
            return File(backupViewModel.filePath)
        }

        return null
    }

    /**
     * Same copy steps as the VIEW branch, but the URI comes from the extra. A null scheme keeps
     * the generated name, and a failed open leaves the result null.
     */
    private fun resolveBackupFromUri(): File? {
        val intent = intent
        var restoreBackupFile: File? = null
        val backupUri = intent.getParcelableExtra<Uri>("EXTRA_BACKUP_FILE_URI")
        if (backupUri != null) {
            var fileName = BackupManager.formatBackupName(Date())
            if (backupUri.scheme != null && backupUri.scheme!!.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                val resolver = contentResolver
                fileName = backupFileName(FileUtils.getDisplayName(resolver, backupUri), fileName)
            } else if (backupUri.scheme != null && backupUri.scheme!!.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                fileName = backupFileName(backupUri.lastPathSegment, fileName)
            }
            var backupStream: InputStream? = null
            try {
                backupStream = contentResolver.openInputStream(backupUri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var outputFile: String? = null
            try {
                outputFile = fileUtils.getInternalFilesDir("backups").toString() + "/" + fileName
            } catch (e: IOException) {
                e.printStackTrace()
            }

            restoreBackupFile = backupStream?.use { FileUtils.writeStreamToFile(it, outputFile!!) }
        }
        return restoreBackupFile
    }

    /**
     * The order matters: the date must be read before copyToTempBackup, which returns null without
     * one, and the presenter needs the final temp file.
     */
    private fun startRestore() {
        var backupDate: Date? = null
        var restoreBackupFile: File?
        var backupViewModel: BackupViewModel? = null
        val backupUri = this.intent.getParcelableExtra<Uri>("EXTRA_BACKUP_FILE_URI")
        if (backupUri != null) {
            // Get backup file from the uri.
            restoreBackupFile = resolveBackupFromUri()
        } else {
            // Get backup file from intent.
            restoreBackupFile = resolveBackupFromIntent()
        }

        // When nothing was resolved, the date and the view model stay null, and the presenter
        // receives null for both.
        if (restoreBackupFile != null) {
            backupDate = readBackupDate(restoreBackupFile)
            backupViewModel = buildViewModel(restoreBackupFile)
        }

        // If we have a backup date, copy selected backup file to a fixed naming file.
        restoreBackupFile = copyToTempBackup(backupDate, restoreBackupFile)

        val view = findViewById<RestoreBackupProgressView>(R.id.restore_backup_view)
        val restoreFinishNavigator = RestoreEventHandler()

        // Check storage permission.
        val canAccessExternalStorage = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        restoreProgressPresenter = RestoreBackupPresenter(
                view,
                infoAlertQueue,
                restoreFinishNavigator,
                backupManager,
                restoreBackupFile,
                backupViewModel,
                startFetchUseCase,
                checkAppRequirementsUseCase,
                canAccessExternalStorage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_restore_external_backup)

        super.onCreate(savedInstanceState)

        // Injection must come before startRestore, which uses fileUtils and backupManager.
        Application.component.inject(this)

        // Initialize our Toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val appCompat = getSupportActionBar()
        appCompat!!.setTitle(R.string.Backup_Restoring_Process_Text)
        appCompat.setDisplayHomeAsUpEnabled(false)

        // Request code 835 is not checked in onRequestPermissionsResult, which starts the restore
        // for any answer.
        if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The restore starts once the permission request has been answered.
            ActivityCompat.requestPermissions(this,
                    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                    835)
        } else {
            startRestore()
        }
    }

    override fun onPause() {
        super.onPause()
        restoreProgressPresenter?.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // Both branches start the restore. Whether access was granted reaches the presenter only
        // through canAccessExternalStorage.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // If request is cancelled, the result arrays are empty.
            startRestore()
        } else {
            startRestore()
        }
    }

    override fun onResume() {
        super.onResume()
        restoreProgressPresenter?.onResume2()
    }

    /**
     * Extract the modified date of the given backup file.
     */
    private fun readBackupDate(restoreBackupFile: File): Date? {
        val intent = intent
        return if (intent.extras != null && intent.extras!!.containsKey("EXTRA_BACKUP_VIEW_MODEL") && intent.extras!!.getSerializable("EXTRA_BACKUP_VIEW_MODEL") != null) {
            (intent.extras!!.getSerializable("EXTRA_BACKUP_VIEW_MODEL") as BackupViewModel).lastModifiedDate
        } else {
            backupManager.parseBackupDate(restoreBackupFile)
        }
    }

    private inner class RestoreEventHandler : Navigator {
        override fun navigate(value: Any?) {
            // Non-string values are ignored, and unmatched strings do nothing.
            if (value !is String) return

            if (value is String && value.equals("NAVIGATE_CLOSE")) {
                finish()
            } else if (value.equals("SPLASH_SCREEN")) {
                navigateToSplash()
            } else if (value.equals("NAVIGATE_HELP")) {
                // Opens the help page without finishing this activity.
                WebPageFragment.open(NavigationFactory().ExtendedNavigationArgs(), "BLOG_CONST_URL")
            }
        }

        /**
         * Navigates to the splash screen of this application.
         */
        private fun navigateToSplash() {
            val intent = Intent(this@RestoreBackupActivity, SplashScreenActivity::class.java)
            // These flags clear the existing task, so the splash screen starts a fresh back stack.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            // Terminate the process so the app starts again from the splash screen
            Runtime.getRuntime().exit(0)
        }
    }
}
