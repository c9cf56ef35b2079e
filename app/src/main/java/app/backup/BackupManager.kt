/*
 * Creates, lists, deletes and restores encrypted database backup files in the app's external
 * "backups" folder. Names are built from BACKUP_PREFIX, a UTC timestamp, an optional pre-version
 * mark and the obk suffix, and parseBackupDate reads the date back from the name. Listings are
 * sorted newest first, so trimming loops remove entries from the end of the list, which are the
 * oldest. updateSubject re-runs the directory scan behind observeBackups whenever createBackup or
 * deleteBackup emits. restoreBackup derives a key from the password, makes sure a Realm
 * configuration exists, and then restores the file and resets login state inside atomicExecutor.
 */
package app.backup

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.account.offline.BackupFileStore
import app.di.parsing.SequentialExecutor
import app.client.crypto.KeyDeriver
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.util.loginRepository
import app.util.transactionRepository
import de.veldadex.kernel.log.DebugLog
import de.veldadex.persistance.configuration.ModelSchemaModule
import de.veldadex.persistance.configuration.RealmConfigurationHolder
import de.veldadex.ui.interactor.FingerprintPermissionInteractor
import de.veldadex.ui.interactor.LogoutInteractor
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.assembly.StorePasswordUseCase
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.ui.model.FileEntry
import de.veldadex.util.FileUtils
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import io.realm.DynamicRealm
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import java.io.FilenameFilter
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Manages the backups on the devices local storage
 */
class BackupManager(
        private val keyGenerator: KeyDeriver,
        private val atomicExecutor: SequentialExecutor,
        private val storePasswordUseCase: StorePasswordUseCase,
        private val sharedPreferences: SharedPreferences,
        private val context: Context,
        private val applicationCleaner: DataCleaner,
        private val logoutUseCase: LogoutInteractor,
        private val fingerprintStateUseCase: FingerprintPermissionInteractor
) {

    /**
     * Starts with a seed event, so a new subscriber to observeBackups gets a listing at once, and
     * each later onNext triggers a fresh scan.
     */
    val updateSubject: BehaviorProcessor<InstanceFactory> = BehaviorProcessor.createDefault(InstanceFactory.DEFAULT.event())

    private val appVersionProvider: AppVersionProvider = AppVersionProvider(context)

    private fun isAnyTableEmpty(): Boolean {
        // A null query result counts as zero rows in every table, so it reports empty. The triple
        // holds login, account and transaction counts from TableCountsFunction.
        val tableCounts = queryWithRealm(TableCountsFunction) ?: Triple(0, 0, 0)
        return tableCounts.first == 0 || tableCounts.second == 0 || tableCounts.third == 0
    }

    @Throws(IOException::class)
    private fun getBackupDirectory(): File? {
        // getExternalFilesDir can return null when external storage is unavailable, and the list
        // methods then fall back to an empty list.
        return context.getExternalFilesDir(BACKUPS_DIRECTORY)
    }

    private fun listBackupFiles(): List<FileEntry> {
        return try {
            // Entries whose name lacks BACKUP_PREFIX get isMarked = true and are dated by
            // modification time. Entries with a null date are dropped, and NewestFirstComparator
            // puts the latest backup at index 0.
            getBackupDirectory()?.listFiles(ObkFilter)?.map { file ->
                parseBackupDate(file)?.let { FileEntry(file, it, !file.name.startsWith(BACKUP_PREFIX)) }
            }?.filterNotNull()?.sortedWith(NewestFirstComparator()) ?: listOf()
        } catch (e: Exception) {
            // Any failure during the scan yields an empty list, so callers see no backups instead
            // of an error.
            DebugLog.logException(e)
            listOf()
        }
    }

    private fun listPreVersionBackupFiles(): List<FileEntry> {
        return try {
            // Keeps only names containing PRE_VERSION_MARK, each with isMarked = false.
            // DateComparator also orders newest first, so last() is the oldest pre-version backup.
            getBackupDirectory()?.listFiles(ObkFileFilter)?.mapNotNull { file ->
                parseBackupDate(file)?.takeIf { file.name.contains(PRE_VERSION_MARK) }?.let { FileEntry(file, it, false) }
            }?.sortedWith(DateComparator()) ?: listOf()
        } catch (e: Exception) {
            DebugLog.logException(e)
            listOf()
        }
    }

    fun createPreVersionBackup(): Single<Boolean> {
        return Single.create { singleEmitter ->
            val preVersionMark = PRE_VERSION_MARK + appVersionProvider.versionName.replace(".","-")
            var preVersionBackupFiles = listPreVersionBackupFiles().filterNot { it.isMarked }.toList()
            // Skips the backup when a file for this version already exists or the preference
            // already records this mark, so deleting the file later does not cause it to be
            // recreated for the same version.
            val shouldCreatePreVersionBackup = preVersionBackupFiles.any { it.file.name.contains(preVersionMark) }.not()
                    && sharedPreferences.getString(PREF_KEY_PRE_VERSION_BACKUP_CREATED,"") != preVersionMark
            if (shouldCreatePreVersionBackup) {
                val name = formatPreVersionBackupName(Date(), PRE_VERSION_MARK + appVersionProvider.versionName.replace(".","-"))
                try {
                    val backupFile = File(context.getExternalFilesDir(BACKUPS_DIRECTORY), name)
                    // File.length() is 0 for a file that does not exist. Because names have minute
                    // resolution, a second call within the same minute finds the file and emits
                    // false.
                    if (backupFile.length() == 0L) {
                        BackupFileStore.getDatabaseFile()?.let {
                            FileUtils(context).zipDirectory(it, backupFile)
                        }
                        // The list was taken before the new zip was written, so trimming to fewer
                        // than 3 leaves room for it. With 4 old files, the 2 oldest are deleted,
                        // leaving 2 old files plus the new one.
                        while (preVersionBackupFiles.size >= NUMBER_OF_PRE_VERSION_BACKUPS) {
                            val fileToDelete = preVersionBackupFiles.last()
                            preVersionBackupFiles = preVersionBackupFiles.dropLast(1)
                            fileToDelete.file.delete()
                        }

                        // The mark is recorded only after the zip and trimming steps, so a failure
                        // in those steps leaves the version eligible for another attempt.
                        sharedPreferences
                                .edit()
                                .putString(PREF_KEY_PRE_VERSION_BACKUP_CREATED,preVersionMark)
                                .apply()
                        singleEmitter.onSuccess(true)
                    } else {
                        singleEmitter.onSuccess(false)
                    }
                } catch (e: Exception) {
                    DebugLog.logException(e)
                    singleEmitter.onError(e)
                }
            } else {
                singleEmitter.onSuccess(false)
            }
        }
    }

    fun observeBackups(): Flowable<List<BackupViewModel>> {
        return updateSubject.map {
            listBackupFiles().map {
                BackupViewModel(
                        filePath = it.file.absolutePath,
                        fileSize = (it.file.length() / 1024).toDouble(), //size should be in kb
                        lastModifiedDate = it.date
                )
            }
        }
    }

    fun createBackup(force: Boolean): Single<Boolean> {
        return Single.create { observer ->
            if (isAnyTableEmpty() && force) {
                observer.onError(NoDataToBackupException())
            } else {
                val backupFiles = listBackupFiles()
                val today = Date()
                // The list is newest first, so this is the date of the latest prefixed backup.
                // That includes pre-version backups, because they share the prefix.
                val recentBackupAt = backupFiles.takeUnless {
                    it.isEmpty()
                }?.filterNot {
                    it.isMarked
                }?.map {
                    it.date
                }?.firstOrNull()

                // A backup made 10 hours ago is 36,000,000 ms old, which is under 86,400,000, so a
                // non-forced call emits false without writing.
                if (force.not() && recentBackupAt != null && today.time - recentBackupAt.time < MILLIS_PER_DAY) {
                    observer.onSuccess(false)
                } else {
                    val name = formatBackupName(today)
                    try {
                        val backupFile = File(context.getExternalFilesDir(BACKUPS_DIRECTORY), name)
                        if (backupFile.length() == 0L) {
                            val realmConfiguration = RealmConfigurationHolder.getRealmConfiguration()
                            val realmAccessor = RealmAccessor.openDatabase(realmConfiguration)
                            try {
                                if (realmConfiguration != null && realmAccessor != null) {
                                    // The copy is encrypted with the current configuration's key,
                                    // and the accessor is released in finally even if writeCopy
                                    // throws.
                                    realmAccessor.writeCopy(backupFile, realmConfiguration.encryptionKey)
                                }
                            } finally {
                                realmAccessor?.closeAndRelease()
                            }

                            // Trimming counts only regular prefixed backups, so marked files and
                            // pre-version files never count toward or get removed by
                            // NUMBER_OF_BACKUPS. The list predates the write, so 5 old files
                            // shrink to 4, plus the new one.
                            var preBackupFiles = backupFiles
                                    .filterNot { it.isMarked }
                                    .filterNot { it.file.name.contains(PRE_VERSION_MARK) }.toList()

                            while (preBackupFiles.size >= NUMBER_OF_BACKUPS) {
                                val fileToDelete = preBackupFiles.last()
                                preBackupFiles = preBackupFiles.dropLast(1)
                                fileToDelete.file.delete()
                            }

                            observer.onSuccess(true)

                            // Observers are notified only after the new file exists and old ones
                            // are trimmed, so the rescan sees the final set.
                            updateSubject.onNext(InstanceFactory.DEFAULT.event())

                        } else {
                            // An existing file for this minute is an error only for a forced
                            // backup. Otherwise the call is quietly skipped.
                            if (force) {
                                observer.onError(BackupAlreadyExistsException())
                            } else {
                                observer.onSuccess(false)
                            }
                        }
                    } catch (e: Exception) {
                        DebugLog.logException(e)
                        observer.onError(e)
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun restoreBackup(restoreFile: File, password: PasswordSubject.Password): Single<InstanceFactory> =
            Single.create { observer ->
                if (!restoreFile.exists()) {
                    observer.onError(BackupFileNotFoundException())
                } else {
                    // The key is derived the same way as in isBackupReadable, so a password that
                    // passes that check gives the key used here.
                    val key = keyGenerator.deriveKey(password.value)
                    this@BackupManager.atomicExecutor.executeWithFlag({
                        try {
                            // An existing configuration is kept. A missing one, or one whose
                            // lookup throws ConfigurationException, is initialized with the
                            // derived key.
                            RealmConfigurationHolder.getRealmConfiguration() ?: RealmConfigurationHolder.initialize(context,  key)
                        } catch (exception: RealmConfigurationHolder.ConfigurationException) {
                            RealmConfigurationHolder.initialize(context,  key)
                        }
                        try {
                            // The following steps run in order: restore, mark onboarding finished,
                            // store the password, and revoke fingerprint permission. Only an
                            // IOException is turned into an error emission.
                            BackupFileStore.restore(restoreFile.path, key)
                            sharedPreferences.edit().putBoolean(PREF_KEY_ONBOARDING_FINISHED, true).apply()
                            storePasswordUseCase.storePassword(password)
                            // set fingerprint permission to false
                            fingerprintStateUseCase.setFingerprintPermitted(false)
                            // blockingAwait makes the logout finish before documents are cleared,
                            // and onErrorComplete keeps a failed logout from stopping the restore.
                            Completable.fromSingle(logoutUseCase.logout()).onErrorComplete().blockingAwait()
                            applicationCleaner.clearDocuments()
                            observer.onSuccess(InstanceFactory.DEFAULT.event())
                        } catch (exception: IOException) {
                            DebugLog.logException(exception)
                            observer.onError(exception)
                        }
                    }, false)
                }
            }

    fun deleteBackup(backupViewModel: BackupViewModel): Single<Boolean> {
        return Single.create { singleEmitter ->
            atomicExecutor.execute({
                // The entry is matched by date equality with the view model's lastModifiedDate,
                // taking the first match in the newest-first list.
                val fileEntry = listBackupFiles().firstOrNull {
                    backupViewModel.lastModifiedDate == it.date
                }
                if (fileEntry == null) {
                    singleEmitter.onSuccess(false)
                } else {
                    fileEntry.file.delete()
                }
                singleEmitter.onSuccess(true)

                // Observers rescan the directory so the deleted file disappears from
                // observeBackups.
                updateSubject.onNext(InstanceFactory.DEFAULT.event())
            })
        }
    }

    fun parseBackupDate(file: File): Date? {
        val fileName = file.name
        if (fileName.startsWith(BACKUP_PREFIX) && fileName.endsWith(FILE_EXTENSION)) {
            // The length is measured by formatting the current time. The pattern yyyyMMdd-HHmmZ in
            // UTC gives 8 + 1 + 4 + 5 ("+0000") = 18 characters, read right after the prefix.
            val dateChars = fileNameDateFormat.format(Date()).length
            val dateStr = fileName.substring(BACKUP_PREFIX.length, BACKUP_PREFIX.length + dateChars)

            return try {
                fileNameDateFormat.parse(dateStr)
            } catch (e: ParseException) {
                // recuperate from wrong date string parsing
                Date(file.lastModified())
            }
        } else if (fileName.endsWith(FILE_EXTENSION)) {
            // Suffix-only files with no prefix are dated by modification time, and listBackupFiles
            // treats these as marked entries.
            return Date(file.lastModified())
        }
        return null
    }

    fun isBackupReadable(backupFile: File, password: PasswordSubject.Password): Boolean {
        // Realm.init must run before a configuration is built. The backup is then opened in place,
        // by name and parent directory, with the derived key.
        Realm.init(context)
        val realmConfiguration = RealmConfiguration.Builder()
        realmConfiguration.name(backupFile.name)
        realmConfiguration.directory(backupFile.parentFile)
        realmConfiguration.encryptionKey(keyGenerator.deriveKey(password.value))
        realmConfiguration.schemaVersion(27L)
        realmConfiguration.modules(ModelSchemaModule())
        val config = realmConfiguration.build()
        try {
            // Opening and immediately closing the DynamicRealm is the whole test. Any exception,
            // such as a wrong key or an unreadable file, yields false.
            DynamicRealm.getInstance(config)
                    .close()
        } catch (e: Exception) {
            DebugLog.logException(e)
            return false
        }

        return true
    }
    companion object {
        const val BACKUP_PREFIX = "Veldadex_Backup_"

        private const val PRE_VERSION_MARK = "_Pre_"

        private const val NUMBER_OF_PRE_VERSION_BACKUPS = 3
        private const val NUMBER_OF_BACKUPS = 5

        private const val FILE_EXTENSION = "obk"

        private const val BACKUPS_DIRECTORY = "backups"

        private const val PREF_KEY_PRE_VERSION_BACKUP_CREATED = "PRE_VERSION_BACKUP"
        private const val PREF_KEY_ONBOARDING_FINISHED = "ONBOARDING_FINISHED"

        private const val MILLIS_PER_DAY = 86_400_000L

        /**
         * The init block below sets this shared formatter to UTC, so file names and parsed dates
         * do not depend on the device time zone.
         */
        private val fileNameDateFormat = SimpleDateFormat("yyyyMMdd-HHmmZ", Locale("en_US_POSIX"))

        fun formatBackupName(date: Date): String {
            return "$BACKUP_PREFIX${fileNameDateFormat.format(date)}.$FILE_EXTENSION"
        }

        fun formatPreVersionBackupName(date: Date, preVersionMark: String): String {
            return "$BACKUP_PREFIX${fileNameDateFormat.format(date)}$preVersionMark.$FILE_EXTENSION"
        }

        init {
            fileNameDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    private object ObkFilter : FilenameFilter {
        /**
         * The check is on the "obk" suffix without the dot, and a null name is rejected.
         */
        override fun accept(dir: File?, name: String?) = name?.endsWith(FILE_EXTENSION) ?: false
    }

    private object ObkFileFilter : FilenameFilter {
        override fun accept(dir: File?, name: String?) = name?.endsWith(FILE_EXTENSION) ?: false
    }

    inner class NoDataToBackupException : RuntimeException()

    inner class BackupFileNotFoundException : RuntimeException()

    inner class BackupAlreadyExistsException : RuntimeException()

    private class NewestFirstComparator : Comparator<FileEntry> {
        /**
         * The arguments are swapped, so later dates sort first.
         */
        override fun compare(o1: FileEntry, o2: FileEntry) = compareValues(o2.date, o1.date)
    }

    private class DateComparator : Comparator<FileEntry> {
        override fun compare(o1: FileEntry, o2: FileEntry) = compareValues(o2.date, o1.date)
    }

    /**
     * Each count is the size of a full findAll, in the order logins, accounts, transactions that
     * isAnyTableEmpty checks.
     */
    object TableCountsFunction : (RealmWriter) -> Triple<Int, Int, Int> {
        override fun invoke(database: RealmWriter) =
                Triple(loginRepository(database).findAll().size,
                        accountRepository(database).findAll().size,
                        transactionRepository(database).findAll().size)
    }
}
