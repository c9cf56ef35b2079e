/*
 * Shows the settings for one bank login, found by loginId. Each resume loads the login and closes
 * the screen if it no longer exists. Otherwise it registers a change callback that pushes every
 * updated copy to the view. Each pause deletes the login's security question entries from the
 * key-value repository. The update and delete actions block the screen with an indicator while
 * running. Clicks on credentials or security questions open the stored login, and account clicks
 * open the account.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.Account2
import app.data.model.BankLogin
import app.injection.factories.ProgressIndicator
import app.navigation2.Navigator
import app.persistence.executeWithRealm
import app.util.doNothing
import app.util.keyValuePairRepository
import app.util.loginRepository
import app.util.onObjectChange
import app.util.runAsync
import de.veldadex.ui.interactor.login.LoginSyncInteractor
import de.veldadex.ui.model.CredentialField
import de.veldadex.ui.view.LoginView2
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingsLoginPresenter(

    private val loginId: String,
    private val settingsLoginView: LoginView2,
    private val updateConfigurationUseCase: LoginSyncInteractor,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val settingsLoginNavigator: Navigator,
    realmWriter: RealmWriter?) :

    BasePresenter2(realmWriter),
    LoginView2.LoginListener {

    /**
     * Stays null until a resume finds the login. Until then, credential and security question
     * clicks do nothing.
     */
    private var login: BankLogin? = null

    init {
        settingsLoginView.setListener(this)
    }

    override fun onResume2() {
        session?.let { session ->
            val originalLogin = loginRepository(session).findById(loginId, true)
            // A missing login also leaves the field null, so no change callback is registered.
            if (originalLogin == null) {
                settingsLoginNavigator.navigate("NAVIGATE_CLOSE")
            }
            login = originalLogin?.also {
                it.onObjectChange { updatedLogin ->
                    settingsLoginView.setLogin(updatedLogin)
                }
            }
        }
    }

    override fun onPause() {

        login?.let { login ->
            session?.let {
                // This needs both a login and a session. A null repository skips the delete.
                keyValuePairRepository(it)?.deleteElements(login.securityQuestions)
            }
        }
    }

    override fun onUpdateConfigurationClicked() {
        // The indicator is shown before synchronizing. Both the result and the error callbacks
        // close it.
        blockingScreenLoadingIndicatorManager.showIndicator(ProgressIndicator.IndicatorType.UPDATING_CONFIGURATION)
        (

            updateConfigurationUseCase.synchronizeLogin(loginId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    blockingScreenLoadingIndicatorManager.close()
                }, {
                    blockingScreenLoadingIndicatorManager.close()
                })
        ).doNothing()
    }

    override fun onDeleteCredentialsClicked() {
        settingsLoginView.showDeleteLoginDialog()
    }

    override fun onDeleteLoginAnswered(confirmed: Boolean) {
        // A declined dialog does nothing and leaves the login in place.
        if (confirmed) {
            blockingScreenLoadingIndicatorManager.showDefault()
            (
                runAsync {
                    // The delete runs inside executeWithRealm on the realm it supplies, not on the
                    // presenter's session.
                    executeWithRealm {
                        loginRepository(it).deleteById(loginId)
                    }
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        blockingScreenLoadingIndicatorManager.close()
                        // The screen closes only after the delete callback runs, so it is not left
                        // showing a login that is being deleted.
                        settingsLoginNavigator.navigate("NAVIGATE_CLOSE")
                    }
            ).doNothing()
        }
    }

    override fun onCredentialFieldClicked(credentialField: CredentialField?) {
        login?.let { settingsLoginNavigator.navigate(it) }
    }

    override fun onSecurityQuestionClicked() {
        // The security question row opens the login's credentials, where the answers are changed.
        login?.let { settingsLoginNavigator.navigate(it) }
    }

    override fun onAccountSelected(account: Account2) {
        settingsLoginNavigator.navigate(account)
    }

    override fun onBackPressed3(): Boolean {
        // Always returns false, so this presenter never consumes the back press.
        return false
    }

    companion object {}
}
