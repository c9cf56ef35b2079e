/*
 * Hosts the settings of one account. The account id and a lost-card flag are written as fragment
 * arguments by open and read back through delegates. onViewCreated combines them with the settings
 * view, an AccountSettingsMenuController, the toolbar refresh handler and the saved presenter
 * state into an AccountSettingsPresenter. The presenter hands navigation models back to the inner
 * navigator, which turns them into a share chooser, the additional-information editor, the
 * conversion rates screen or a close with a result. The inject call in onCreate must set
 * getCurrenciesForCashAccountsUseCase before onViewCreated reads it.
 */
package app.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.argument
import app.util.argumentOrDefault
import app.main.ui.controller.AccountSettingsMenuController
import app.navigation2.Navigator
import app.veldelix.AccountSettingsPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.DeleteAccountInteractor
import de.veldadex.ui.interactor.JsonStringFetcher
import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.ui.view.settings.AccountSettingsView
import java.io.Serializable

class AccountSettingsFragment : BaseScreen<AccountSettingsPresenter>() {

    /**
     * Set by the component injection in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getCurrenciesForCashAccountsUseCase: JsonStringFetcher

    private val layoutId = R.layout.account_settings_screen

    private val menuId = R.menu.menu_account_settings
    /**
     * This key must match the one written by open. The value is nullable here and onViewCreated
     * asserts it with !!, so opening the screen without an id throws there.
     */
    val accountIdArg by argument<String>("ACCOUNT_ID_EXTRA")
    /**
     * Defaults to false when the argument is absent. open always writes this flag, so the default
     * matters only when the fragment is created some other way.
     */
    private val lostCardArg: Boolean by argumentOrDefault("ACCOUNT_SETTINGS_OPENED_FROM_LOST_CARD", false)

    override val menuResId: Int get() {
        return menuId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hasNoUpAction = true
        setHomeAsUpEnabled(hasNoUpAction)
        // The controller is stored in menuHandler first and read back with a cast below, so the
        // presenter and menuHandler share one instance.
        val handler = AccountSettingsMenuController()
        menuHandler = handler
        val accountId = accountIdArg!!
        val openedFromLostCard = isOpenedFromLostCard()
        val accountSettingsView = view.findViewById<AccountSettingsView>(ViewIds.account_settings_view)
        val accountDeletionUseCase = DeleteAccountInteractor()

        val accountSettingsMenuPresenter = menuHandler as AccountSettingsMenuController
        // refreshHandler has to be set before this point; the !! throws a NullPointerException if
        // it is still null.
        val refreshToolbarHandler = refreshHandler!!
        val accountSettingsNavigator = AccountSettingsNavigator()
        // Passed as initialState, so a recreated presenter starts from the state saved for this
        // screen.
        val presenterState = getPresenterState(savedInstanceState)
        // The lost-card flag is handed to the presenter as newAccount.
        presenter = 
            AccountSettingsPresenter(
                accountId = accountId,
                newAccount = openedFromLostCard,
                accountSettingsView = accountSettingsView,
                getCurrenciesForCashAccountsUseCase = getCurrenciesForCashAccountsUseCase,
                deleteAccountUseCase = accountDeletionUseCase,
                blockingScreenLoadingIndicatorManager = this.blockingScreenLoadingIndicatorManager,
                menuController = accountSettingsMenuPresenter,
                actionBarViewController = refreshToolbarHandler,
                accountSettingsNavigator = accountSettingsNavigator,
                dataParkingLot = this.dataParkingLot,
                analyticsCollector = this.analyticsCollector,
                initialState = presenterState,
                session = injector
            )
        
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val layoutResId: Int get() {
        return layoutId
    }

    fun isOpenedFromLostCard(): Boolean {
        return lostCardArg
    }

    private inner class AccountSettingsNavigator : Navigator {

        override fun navigate(navigationModel: Any?) {
            when (navigationModel) {
                is ShareContent -> {

                    // Builds a plain-text send intent from the ShareContent title and message; the
                    // chooser lets the user pick the receiving app.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    shareIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    val subjectKey = Intent.EXTRA_SUBJECT
                    val subjectValue = navigationModel.shareTitle
                    shareIntent.putExtra(subjectKey, subjectValue)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, navigationModel.shareMessage)
                    // If no activity can take the chooser, ActivityNotFoundException is caught and
                    // an export-failed info toast is shown instead.
                    try {
                        startActivity(
                                Intent.createChooser(
                                        shareIntent,
                                        resources.getString(R.string.share_chooser_title)
                                )
                        )
                    } catch (e: ActivityNotFoundException) {
                        infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                    }
                }
                is AccountSettingsRequest -> {
                    // The request's information type and account id go unchanged to the edit
                    // screen, which replaces this one.
                    EditAdditionalInformationFragment.EditAdditionalInformationNavigator.open(
                        NavigationContexts().ReplaceNavigation(),
                        navigationModel
                    )
                }
                is String -> {
                    // An unknown string throws. Models of any type other than these three fall
                    // through silently, because the outer when has no else.
                    when (navigationModel) {
                        "NAVIGATE_TO_DAILY_UPDATED_RATES" -> ConversionRatesFragment.open(
                            NavigationContexts().ReplaceNavigation()
                        )
                        "NAVIGATE_CLOSE" -> navigationHost?.openCurrentForResult(Activity.RESULT_OK)
                        else -> throw IllegalStateException("Unknown navigation request for AccountSettingsNavigator")
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Writes both argument keys that the delegates above read. When openedFromLostCard is left
         * out, false is stored, which is the same value the delegate's default gives.
         */
        fun open(navigationContext: NavigationContext, accountId: String, openedFromLostCard: Boolean = false) {
            val args = Bundle()
            args.putBoolean("ACCOUNT_SETTINGS_OPENED_FROM_LOST_CARD", openedFromLostCard)
            args.putString("ACCOUNT_ID_EXTRA", accountId)
            BaseScreen.NAVIGATOR.navigate(navigationContext, AccountSettingsFragment::class.java, args)
        }
    }

    /**
     * Implements Serializable, so it can be placed in a Bundle as an argument.
     */
    class AccountSettingsRequest(
        val type: EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType,
        val accountId: String
    ) : Serializable

    /**
     * Not Serializable; the navigator reads it in memory to build the share intent.
     */
    class ShareContent(val shareTitle: String, val shareMessage: String)
}
