/*
 * Connects the backup list screen to the backup manager. The init block configures the view and
 * registers this presenter as its listener. Each resume subscribes to the backup stream on the IO
 * scheduler and delivers every emitted list to the view on the main thread, and each pause
 * disposes that subscription. Restore and share go to the navigator as an action paired with the
 * chosen backup. Creating a backup shows a blocking indicator, closes it on either outcome and
 * turns each known failure into its own info toast.
 */
package app.presenter

import app.backup.BackupManager
import app.client.Pair2
import app.di.presenters.ToastQueue
import app.injection.factories.ProgressIndicator
import app.navigation2.Navigator
import app.util.doNothing
import de.veldadex.ui.interactor.assembly.LockTimerInteractor
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.ui.view.BackupsView2
import de.veldadex.ui.view.alerts.ToastView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BackupsPresenter(

    private val backupsView: BackupsView2,
    private val backupsNavigator: Navigator,
    private val backupManager: BackupManager,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val backupsInteractor: LockTimerInteractor?,
    private val infoToastQueue: ToastQueue,
    enableBackupCreationOrDeletion: Boolean
) : BasePresenter2(),
    BackupsView2.BackupsListener {

    /**
     * Holds only the backup list subscription, which is replaced on every resume.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    init {
        backupsView.setEnableBackupCreationOrDeletion(enableBackupCreationOrDeletion)
        backupsView.setListener(this)
    }

    private fun loadBackups() {
        // A disposed CompositeDisposable immediately disposes anything added to it later, so after
        // onPause a new one is needed or the list would never load again.
        disposables = CompositeDisposable()
        disposables.add(backupManager.observeBackups()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { backups: List<BackupViewModel> ->
                backupsView.setBackups(backups)
                backupsView.show()
            })
    }

    override fun onResume2() {
        loadBackups()
    }

    override fun onPause() {
        // Stops list updates while paused. onResume2 subscribes again, so the view only gets lists
        // between a resume and the next pause.
        disposables.dispose()
    }

    fun refreshBackups() {
        // With a null interactor, this call does nothing.
        backupsInteractor?.resetSkipNextLock()
    }

    override fun onOpenFileClicked() {
        // The lock call is made before navigating. It is skipped when no interactor was supplied.
        backupsInteractor?.suppressNextLock()
        backupsNavigator.navigate("NAVIGATE_OPEN_FILE")
    }

    override fun onBackupRestored(backupViewModel: BackupViewModel) {
        // The navigator receives the action together with the backup, so one navigate method
        // covers both restore and share.
        backupsNavigator.navigate(Pair2(BackupAction.RESTORE, backupViewModel))
    }

    override fun onBackupShared(backupViewModel: BackupViewModel) {
        backupsNavigator.navigate(Pair2(BackupAction.SHARE, backupViewModel))
    }

    override fun onBackupDeleted(backupViewModel: BackupViewModel) {
        (
            backupManager.deleteBackup(backupViewModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        ).doNothing()
    }

    override fun onBackupDeleteClicked(backupViewModel: BackupViewModel) {
        // This only asks the view to confirm. Deleting is done by onBackupDeleted.
        backupsView.showDeleteConfirmation(backupViewModel)
    }

    override fun onCreateBackup() {
        // The indicator is shown before subscribing, and both callbacks close it, so a failed
        // backup does not leave the screen blocked.
        blockingScreenLoadingIndicatorManager.showDefault()
        (
            backupManager.createBackup(force = true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        blockingScreenLoadingIndicatorManager.close()
                    },
                    {
                        blockingScreenLoadingIndicatorManager.close()

                        // Only the three listed BackupManager exceptions get specific messages.
                        // Any other throwable shows UNKNOWN_EXCEPTION.
                        when (it) {
                            is BackupManager.BackupAlreadyExistsException -> {
                                infoToastQueue.showToast(
                                    ToastQueue.InfoToast(ToastView.MessageType.BACKUP_ALREADY_EXIST)
                                )
                            }
                            is BackupManager.BackupFileNotFoundException -> {
                                infoToastQueue.showToast(
                                    ToastQueue.InfoToast(ToastView.MessageType.COULD_NOT_FIND_BACKUP_FILE)
                                )
                            }
                            is BackupManager.NoDataToBackupException -> {
                                infoToastQueue.showToast(
                                    ToastQueue.InfoToast(ToastView.MessageType.EMPTY_DATABASE)
                                )
                            }
                            else -> {
                                infoToastQueue.showToast(
                                    ToastQueue.InfoToast(ToastView.MessageType.UNKNOWN_EXCEPTION)
                                )
                            }
                        }
                    }
                )
        ).doNothing()
    }

    enum class BackupAction {
        SHARE,
        RESTORE,
    }
}
