/*
 * Drives restoring a backup file: on resume it checks app requirements, then either reports an
 * import error or asks the user to confirm the restore, after which the view asks for a password.
 * A readable password leads to an overwrite confirmation whose approval pushes the password into a
 * processor. Combined with an idle fetch state, the first such pair runs the restore on the io
 * scheduler, then shows a done alert that deletes the file and returns to the splash screen.
 * Subscriptions exist only between onResume2 and onPause.
 */
package app.presenter

import de.veldadex.ui.interactor.FetchRequester
import app.backup.BackupManager
import app.backup.PasswordSubject as PasswordStorage
import app.di.presenters.AlertQueue
import app.navigation2.Navigator
import de.veldadex.ui.interactor.AppRequirementsChecker
import de.veldadex.ui.model.BackupViewModel
import de.veldadex.ui.model.InfoAlertAdditionalInformation
import de.veldadex.ui.view.FileImportView
import de.veldadex.ui.view.alerts.ErrorMessages
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.io.File

class RestoreBackupPresenter(private val view: FileImportView, private val infoAlertQueue: AlertQueue, private val navigator: Navigator, private val backupManager: BackupManager, private val backupFile: File?, private val backupInfo: BackupViewModel?, private val startFetchUseCase: FetchRequester, private val checkAppRequirementsUseCase: AppRequirementsChecker, private val overrideAllowed: Boolean) : BasePresenter2(), FileImportView.FileImportListener {

    /**
     * Carries passwords confirmed for overwrite; as a PublishProcessor it keeps no value, so a
     * password emitted while nothing is subscribed, such as after onPause, is lost.
     */
    private val passwordSubject = PublishProcessor.create<PasswordStorage.Password>()
    /**
     * Replaced on each onResume2 because a disposed CompositeDisposable immediately disposes
     * anything later added to it.
     */
    private var disposables = CompositeDisposable()
    /**
     * Starts at 1 and rises only on rejected files. After four onWrongPasswordEntered calls it is 5, and
     * an unreadable password then shows the too-many-attempts alert.
     */
    private var attemptCount = 1

    init {
        // From here on the view reports user actions to the listener overrides below.
        view.setListener(this)
    }

    /**
     * Disposing drops both subscriptions set up in onResume2, including a pending wait for an idle
     * fetch and a password; onResume2 rebuilds them from scratch.
     */
    override fun onPause() {
        view.hide()
        disposables.dispose()
    }

    /**
     * Each resume builds a fresh chain, so take(1) applies per resume and a password emitted
     * before this subscription is not replayed.
     */
    override fun onResume2() {
        view.show2()
        disposables = CompositeDisposable()
        // subscribeOn(io) runs the requirements check off the main thread while observeOn delivers
        // its emission to the main thread, where the view and alerts are touched; the emitted
        // value itself is ignored.
        disposables.add(checkAppRequirementsUseCase.checkRequirements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // Checked first: with override not allowed, even a valid file and info give
                    // the permission error.
                    if (!overrideAllowed) {
                        view.showImportError(FileImportView.ImportError.FILE_READ_PERMISSION_ERROR)
                        return@subscribe
                    }
                    // Both must be present, since showProgressConfirmation needs backupInfo and
                    // the restore chain and handlePassword dereference backupFile with !!.
                    if (backupFile == null || backupInfo == null) {
                        view.showImportError(FileImportView.ImportError.FILE_INVALID_ERROR)
                        return@subscribe
                    }
                    // Only confirming this alert opens the password dialog; declining deletes the
                    // file and closes.
                    showProgressConfirmation(backupInfo)
                })

        // The restore only starts once no fetch is running and a password was confirmed
        val fetchFlowable = startFetchUseCase.state.filter(FetchIdleFilter)
        // Only the first idle state paired with a confirmed password starts the restore.
        val disposable = Flowable.combineLatest(fetchFlowable, passwordSubject, PasswordCombiner())
                .take(1)
                .observeOn(Schedulers.io())
                .flatMap {
                    // The observeOn(io) above makes this run on an io thread; backupFile is
                    // non-null here because a password reaches passwordSubject only through
                    // handlePassword, which already dereferenced it.
                    backupManager
                            .restoreBackup(backupFile!!, it)
                            .toFlowable()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete {
                                // Fires on the main thread once the restore completes; only the
                                // alert's button deletes the backup file and restarts at the
                                // splash screen, and a failed delete is swallowed.
                                infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                                        ErrorMessages.ErrorType.RESTORE_BACKUP_DONE,
                                        positiveButtonAction = {
                                            try { backupFile?.delete() } catch (ignored: Exception) { }
                                            navigator.navigate("SPLASH_SCREEN")
                                        }))
                            }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.trampoline())
                .subscribe(NoOpConsumer, Consumer {
                    // Any error from the restore ends the subscription and shows the
                    // unknown-exception alert with the throwable's message; its button deletes the
                    // file and closes the flow.
                    infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                            ErrorMessages.ErrorType.RESTORE_BACKUP_UNKNOWN_EXCEPTION, additionalInformation = InfoAlertAdditionalInformation(it.message, String::class.java),
                            positiveButtonAction = {
                                closeRestoreFlow()
                            }))
                })
        // Held in the current composite so onPause can dispose the waiting or running chain.
        disposables.add(disposable)
    }

    /**
     * Declining a confirmation or acknowledging an error shares onRetryClicked's behaviour: delete
     * the backup file and navigate to NAVIGATE_CLOSE.
     */
    private fun closeRestoreFlow() {
        onRetryClicked()
    }

    override fun onBackPressed3() = false

    /**
     * The delete's result and any exception are ignored, so navigation happens even if the file
     * stays.
     */
    override fun onImportCancelled() {
        try { backupFile?.delete() } catch (ignored: Exception) { }
        navigator.navigate("NAVIGATE_CLOSE")
    }

    override fun onHelpClicked() {
        navigator.navigate("NAVIGATE_HELP")
    }

    override fun onRetryClicked() {
        try { backupFile?.delete() } catch (ignored: Exception) { }
        navigator.navigate("NAVIGATE_CLOSE")
    }

    /**
     * Passes backupInfo with its class as additional alert information; the two buttons decide
     * between password entry and closing the flow.
     */
    private fun showProgressConfirmation(backupInfo: BackupViewModel) {
        infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                ErrorMessages.ErrorType.RESTORE_BACKUP_PROGRESS_CONFIRMATION, additionalInformation = InfoAlertAdditionalInformation(backupInfo, BackupViewModel::class.java),
                positiveButtonAction = { view.showPasswordDialog() },
                negativeButtonAction = { closeRestoreFlow() }
        ))
    }

    /**
     * Shared by first and repeated password entries; only the attempt counter differs between the
     * two callers.
     */
    private fun handlePassword(password: PasswordStorage.Password) {
        // A readable file does not restore yet: the user must also accept overwriting, and only
        // then is the password emitted toward the restore chain.
        if (backupManager.isBackupReadable(backupFile!!, password)) {
            infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                    ErrorMessages.ErrorType.RESTORE_BACKUP_OVERRIDE_CONFIRMATION,
                    positiveButtonAction = { passwordSubject.onNext(password) },
                    negativeButtonAction = { closeRestoreFlow() }
            ))
        } else {
            // Up to five password attempts before the restore is given up
            if (attemptCount < 5) {
                // Below the limit no alert is shown, only the password is asked for again.
                view.showWrongPasswordDialog()
            } else {
                // Here the wrong-password dialog is no longer offered; the only button closes the
                // flow, deleting the backup file.
                infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                        ErrorMessages.ErrorType.RESTORE_BACKUP_TOO_MANY_ATTEMPT,
                        positiveButtonAction = { closeRestoreFlow() }))
            }
        }
    }

    /**
     * Incrementing before the check means the first retry is judged with count 2; only calls to
     * this method move toward the limit.
     */
    override fun onWrongPasswordEntered(password: PasswordStorage.Password) {
        attemptCount++
        handlePassword(password)
    }

    /**
     * Does not raise the count; with attemptCount still at 1, a rejection here shows the
     * wrong-password dialog.
     */
    override fun onPasswordEntered(password: PasswordStorage.Password) {
        handlePassword(password)
    }

}
