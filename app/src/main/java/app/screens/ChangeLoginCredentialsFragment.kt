/*
 * Lets the user change the credentials of one login, identified by the login id argument. onCreate
 * injects the secure-keyboard and login interactors. onViewCreated then creates a TextInputHelper,
 * attaches the interactor and the helper to the view, and builds the presenter with those same
 * objects. The presenter reports back through ChangeLoginCredentialsActionListener with String
 * transitions. CREDENTIALS_APPLIED opens a dialog whose buttons call back into the presenter. The
 * helper is reset on every pause.
 */
package app.screens

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.navigation2.Navigator
import app.util.argument
import app.veldelix.ChangeLoginCredentialsPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.interactor.login.LoginInteractor
import de.veldadex.ui.interactor.login.LoginSyncInteractor
import de.veldadex.ui.view.settings.ChangeLoginCredentialsView
import de.veldadex.util.input.TextInputHelper
import javax.inject.Inject

/**
 * View for changing banking credentials of any given account
 *
 */
class ChangeLoginCredentialsFragment : BaseScreen<ChangeLoginCredentialsPresenter>() {

    @Inject
    internal lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor

    @Inject
    internal lateinit var saveLoginCredentialsUseCase: LoginInteractor

    /**
     * Assigned in onViewCreated. onPause reads it, so that read depends on the view having been
     * created first.
     */
    private lateinit var secureKeyboardUtilityManager: TextInputHelper
    override val layoutResId = R.layout.change_login_credentials_screen
    /**
     * Read from the bundle key that ChangeLoginCredentialsNavigator.open writes. It is asserted
     * non-null when the presenter is built, so opening this screen without that argument throws
     * NullPointerException.
     */
    val loginIdExtra by argument<String>(LOGIN_ID_EXTRA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        // One helper per view is shared by the view and the presenter, so both act on the same
        // input state.
        secureKeyboardUtilityManager = TextInputHelper(activity!!, false, false, false, false)
        val changeCredentials = resources.getString(R.string.change_credentials_title)
        title = changeCredentials
        // The keyboard interactor is set on the view before the helper is attached. Each lookup by
        // the same id returns the same view.
        requireView().findViewById<ChangeLoginCredentialsView>(ViewIds.change_login_credentials_view)
            .setSecureKeyboardUseCase(secureKeyboardStateUseCase)
        requireView().findViewById<ChangeLoginCredentialsView>(ViewIds.change_login_credentials_view)
            .attachSecureKeyboard(secureKeyboardUtilityManager)

        // getPresenterState(savedInstanceState) hands over saved state when the screen is
        // recreated. refreshHandler must be present here, or the assertion throws.
        presenter = ChangeLoginCredentialsPresenter(
            loginIdExtra!!,
            requireView().findViewById<ChangeLoginCredentialsView>(ViewIds.change_login_credentials_view),
            saveLoginCredentialsUseCase,
            LoginSyncInteractor(),
            secureKeyboardUtilityManager,
            blockingScreenLoadingIndicatorManager,
            refreshHandler!!,
            ChangeLoginCredentialsActionListener(),
            getPresenterState(savedInstanceState),
            injector
        )
    }

    override fun onPause() {
        super.onPause()
        // The reset runs after super on every pause, not only when the screen is closed.
        secureKeyboardUtilityManager.reset()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ChangeLoginCredentialsActionListener : Navigator {

        override fun navigate(transition: Any?) {
            // Non-String transitions are ignored. Unmatched strings also fall through the when
            // without effect.
            if (transition !is String) {
                return
            }
            when (transition) {
                "DISCOVER_MORE" -> WebPageFragment.open(NavigationContexts().ReplaceNavigation(), URL_DISCOVER_MORE)
                "CREDENTIALS_APPLIED" -> showUpdateConfigurationDialog()
                "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
            }
        }

        /**
         * The positive button calls presenter.updateConfiguration and the negative button calls
         * onCancelClicked. Dismissing the dialog with Back calls neither, and presenter is
         * null-checked in case it has been cleared.
         */
        private fun showUpdateConfigurationDialog() {
            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle(R.string.change_credentials_dialog_update_configuration_title)
            builder.setMessage(getString(R.string.change_credentials_dialog_should_update_configuration))
            builder.setPositiveButton(R.string.change_credentials_dialog_update_configuration_positive) { dialog, which -> presenter?.updateConfiguration() }
            builder.setNegativeButton(
                R.string.change_credentials_dialog_update_configuration_negative
            ) { dialog, which -> presenter?.onCancelClicked() }
            builder.show()
        }
    }

    object ChangeLoginCredentialsNavigator {

        fun open(navigationContext: NavigationContext, loginId: String) {
            val parameters = Bundle()
            // The id is stored as a Serializable, and argument<String> reads it back under the
            // same key.
            parameters.putSerializable(LOGIN_ID_EXTRA, loginId)
            BaseScreen.navigate(navigationContext, ChangeLoginCredentialsFragment::class.java, parameters)
        }

    }

    companion object {
        private const val LOGIN_ID_EXTRA = "LOGIN_ID_EXTRA"
        /**
         * Passed to WebPageFragment.open when the presenter sends DISCOVER_MORE.
         */
        private const val URL_DISCOVER_MORE = "/kb/23"
    }
}
