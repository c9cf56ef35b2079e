/*
 * Presents a screen for changing the stored credentials of one bank login, identified by loginId,
 * and for re-syncing that login. On resume it loads the login from the session repository and
 * pushes each change of that object into the view and the toolbar title. On pause it hides sync
 * progress and disposes the loaded object. The view calls back through SettingsDataView.Listener:
 * saving goes through LoginInteractor and syncing through LoginSyncInteractor, both observed on
 * the main thread and disposed on pause. A single serializable flag records whether the current
 * sync has emitted an error, so that a later success does not close the screen.
 */
package app.veldelix

import app.backup.RealmWriter
import app.data.model.BankLogin
import app.injection.factories.ProgressIndicator
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.presenter.BasePresenter
import app.util.loginRepository
import app.util.disposeObject
import app.util.onObjectChange
import app.util.passwordField
import de.veldadex.ui.interactor.login.LoginInteractor
import de.veldadex.ui.interactor.login.LoginSyncInteractor
import de.veldadex.ui.interactor.login.LoginSyncInteractor.LoginSyncResult
import de.veldadex.ui.model.CredentialField
import de.veldadex.ui.view.settings.SettingsDataView
import de.veldadex.util.input.TextInputHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable

class ChangeLoginCredentialsPresenter(
    private val loginId: String,
    private val changeLoginCredentialsView: SettingsDataView,
    private val saveLoginCredentialsUseCase: LoginInteractor,
    private val updateConfigurationUseCase: LoginSyncInteractor,
    private val secureKeyboardUtilityManager: TextInputHelper,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val actionBarController: ToolbarController,
    private val navigator: Navigator,
    serializedState: Serializable?,
    session: RealmWriter?
) : BasePresenter<ChangeLoginCredentialsPresenter.ChangeLoginCredentialsPresenterState>(session, serializedState),
    SettingsDataView.Listener {

    /**
     * Null until onResume2 finds the login, and stays null when there is no session or no login
     * with that id; saving and syncing do nothing while it is null.
     */
    private var loginData: BankLogin? = null

    init {
        // Registered during construction, so the view can report events before the first resume.
        changeLoginCredentialsView.listener = this
    }

    override fun onPause() {
        changeLoginCredentialsView.hideUpdateProgress()
        // Releases the object loaded in onResume2; the next resume looks it up again.
        loginData?.disposeObject()
    }
    override fun onResume2() {
        super.onResume2()

        // Looked up fresh on every resume; the change listener keeps the view data and the title
        // current for as long as the object lives.
        loginData = session?.loginRepository()?.findById(loginId)?.also { login ->
            login.onObjectChange {
                changeLoginCredentialsView.data = it
                // orEmpty gives an empty title when the login has no password field or the field
                // has no kind.
                actionBarController.setTitle(it.passwordField?.passwordKind.orEmpty())
            }
        }
    }

    fun onCancelClicked() {
        navigator.navigate(CLOSE)
    }

    fun updateConfiguration() {
        loginData?.let { login ->

           changeLoginCredentialsView.showUpdateProgress()
            // Clears the flag before subscribing, so an error left over from an earlier sync
            // cannot stop this sync's SUCCESS from closing the screen.
            updateState(getOrCreateState().withSomeOperationFailed(false))
            updateConfigurationUseCase.synchronizeLogin(login.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        LoginSyncResult.SUCCESS -> {
                            changeLoginCredentialsView.hideUpdateProgress()
                            // The sync stream can emit several results. If an ERROR came earlier
                            // in this sync, a later SUCCESS hides the progress but keeps the screen
                            // open.
                            if (!getOrCreateState().someOperationFailed) {
                                navigator.navigate(CLOSE)
                            }
                        }
                        // Only records the failure; progress stays visible until a SUCCESS arrives
                        // or the error handler hides it.
                        LoginSyncResult.ERROR -> {
                            updateState(getOrCreateState().withSomeOperationFailed(true))
                        }
                        else -> {
                            // ignored
                        }
                    }
                }, {
                    // A stream error hides progress but leaves the screen open and the failure
                    // flag unchanged.
                    changeLoginCredentialsView.hideUpdateProgress()
                }).disposeOnPause()
        }
    }

    override fun onSavePinChanged(savePin: Boolean) {
        if (!savePin) {
            changeLoginCredentialsView.disablePinSaving()
        } else {
            changeLoginCredentialsView.enablePinSaving()
        }
    }

    override fun onDiscoverMoreClicked() {
        navigator.navigate(DISCOVER_MORE)
    }

    override fun createInitialState(): ChangeLoginCredentialsPresenterState = ChangeLoginCredentialsPresenterState(someOperationFailed = false)

    /**
     * Returns without doing anything while no login is loaded; the input helper is reset before
     * the request starts.
     */
    override fun saveLoginCredentials(loginIds: List<CredentialField>, secondaryLoginIds: List<CredentialField>, securityId: CredentialField?, saveOnly: Boolean) {
        loginData?.let { login ->

            secureKeyboardUtilityManager.reset()

            // Only the save-only path shows the blocking PIN-check indicator, but close runs on
            // every result either way.
            if (saveOnly) {
                blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.CHECKING_PIN)
            }

            saveLoginCredentialsUseCase.login(login.id, loginIds, secondaryLoginIds, securityId, saveOnly)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    blockingScreenLoadingIndicatorManager.close()
                    // Any result other than SUCCESS leaves the screen as it is, with no message
                    // from this method.
                    if (result == LoginInteractor.LoginResult.SUCCESS) {
                        navigator.navigate(CREDENTIALS_APPLIED)
                    }
                }.disposeOnPause()
        }
    }

    /**
     * Serializable so it can be restored through serializedState; withSomeOperationFailed returns
     * a new instance instead of changing this one.
     */
    data class ChangeLoginCredentialsPresenterState(
        val someOperationFailed: Boolean = false
    ) : Serializable {
        fun withSomeOperationFailed(someOperationFailed: Boolean) =
            ChangeLoginCredentialsPresenterState(
                someOperationFailed
            )
    }

    /**
     * Route strings passed to the navigator.
     */
    companion object {
        private const val CLOSE = "NAVIGATE_CLOSE"
        private const val DISCOVER_MORE = "DISCOVER_MORE"
        private const val CREDENTIALS_APPLIED = "CREDENTIALS_APPLIED"
    }
}
