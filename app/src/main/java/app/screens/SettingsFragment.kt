/*
 * Hosts the settings screen: `onCreate` fills the `@Inject` fields, and `onViewCreated` hands them
 * to a `SettingsPresenter` and a child `UserDetailsPresenter`. The presenters ask for screen
 * changes by calling `navigate(token)` on one of the two inner `Navigator` handlers.
 * `NavigationHandler` maps each token to a fragment, an activity or a system intent. The
 * master-password confirmation is the one round trip: the activity's result comes back through
 * `onActivityResult` and is passed to the presenter. Launch arguments can make the screen jump
 * straight to profile editing or to the account display settings as soon as its view exists.
 */
package app.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricManager
import app.util.argument
import app.util.isGooglePlayServicesAvailable
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.ConfirmMasterPasswordActivity
import com.norvonor.veldadex.android.ui.DeleteDataActivity
import com.norvonor.veldadex.android.ui.SendProtocolsActivity
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.interactor.FingerprintPermissionInteractor
import de.veldadex.ui.interactor.ProfileInfoInteractor
import de.veldadex.ui.interactor.TestMenuInteractor
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionQuery
import de.veldadex.ui.interactor.bankprotocols.ProtocolPermissionToggle
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.interactor.lockthreshold.GetCurrentAutomaticLockIntervalUseCase
import de.veldadex.ui.interactor.lockthreshold.UpdateAutomaticLockIntervalUseCase
import de.veldadex.ui.view.SettingsView
import de.veldadex.ui.view.SimulationView
import de.veldadex.ui.view.settings.SettingsUserDetailsView
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import app.presenter.SettingsPresenter
import app.veldelix.UserDetailsPresenter
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.backup.PasswordSubject
import app.backup.PreferenceStore
import app.data.model.BankLogin
import app.di.presenters.NotificationQueue
import javax.inject.Inject

/**
 * The `lateinit` fields below are only valid after `onCreate` has run `inject(this)`. Reading one
 * earlier throws `UninitializedPropertyAccessException`.
 */
class SettingsFragment : BaseScreen<SettingsPresenter>() {

    /**
     * Each injected collaborator is created by the component, not by this class. The fragment only
     * passes them into the presenters in `onViewCreated`.
     */
    @Inject
    lateinit var notificationQueue: NotificationQueue

    @Inject
    lateinit var getCurrentAutomaticLockIntervalUseCase: GetCurrentAutomaticLockIntervalUseCase

    @Inject
    lateinit var getUserUseCase: ProfileInfoInteractor

    @Inject
    lateinit var updateAutomaticLockIntervalUseCase: UpdateAutomaticLockIntervalUseCase

    @Inject
    lateinit var checkPasswordUseCase: CheckPasswordUseCase

    @Inject
    lateinit var fingerPrintAuthHelper: FingerprintAuthHelper

    @Inject
    lateinit var fingerprintStateUseCase: FingerprintPermissionInteractor

    @Inject
    lateinit var preferencesKeyValueStorage: PreferenceStore

    @Inject
    lateinit var isProtocolCollectionAllowedUseCase: ProtocolPermissionQuery

    @Inject
    lateinit var updateProtocolCollectionPermissionUseCase: ProtocolPermissionToggle

    @Inject
    lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor

    @Inject
    lateinit var isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase

    override val titleResId: Int
        get() = R.id.bottom_navigation_settings

    override val layoutResId: Int
        get() = R.layout.settings_screen

    override val menuResId = R.menu.menu_settings

    /**
     * Both flags are nullable and are compared with `true` below, so a missing argument and an
     * explicit false both leave the screen in place.
     */
    private val openEditProfileScreen: Boolean? by argument("OPEN_EDIT_PROFILE_SCREEN")
    private val openAccountDisplaySettingsScreen: Boolean? by argument("OPEN_ACCOUNT_DISPLAY_SETTINGS_SCREEN")

    /**
     * The handlers are inner classes, so they call `startActivity`, `getString` and `activity` on
     * this fragment instance. They are built once per fragment object.
     */
    private val navigationHandler = NavigationHandler()
    private val editProfileHandler = EditProfileHandler()

    /**
     * Runs after `onCreate`, so every injected field is already set when the presenters are built
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fingerprint helper gets the host activity before the presenter that uses it is
        // created.
        fingerPrintAuthHelper.setActivity(activity)
        // The presenter construction below casts `menuHandler` to `BaseVoidMenuPresenter`. If it
        // held any other type, that cast would throw `ClassCastException`.
        addChildPresenter(BaseVoidMenuPresenter())
        title = resources.getString(R.string.settings_title)
        setHomeAsUpEnabled(false)
        // `context!!` throws if the fragment has no context. Every use of it in this method relies
        // on the view being attached.
        val appVersionProvider = AppVersionProvider(context!!)

        // This is set by `openEditProfile`. The token string is ignored, because
        // `EditProfileHandler` opens the same screen for any token.
        if (openEditProfileScreen == true) {
            editProfileHandler.navigate("NAVIGATE_EDIT_VELDADEX_PROFILE")
        }

        // Goes through the same dispatch as the presenter's own requests, using the token that
        // maps to `AccountDisplaySettingsFragment`.
        if (openAccountDisplaySettingsScreen == true) {
            navigationHandler.navigate("NAVIGATE_DISPLAY_SETTINGS_FOR_ACCOUNTS")
        }

        // Passing `navigationHandler` as the navigator means every token this presenter navigates
        // with must be handled by the `when` in `NavigationHandler`. `TestMenuInteractor` is built
        // here from the fragment's queues rather than injected.
        presenter = SettingsPresenter(
            view = contentView.findViewById<SettingsView>(R.id.settings_view),
            navigator = navigationHandler,
            mainNavigator = drawerState,
            veldadexIdConnectedUseCase = isVeldadexIdConnectedUseCase,
            getCurrentAutomaticLockIntervalUseCase = getCurrentAutomaticLockIntervalUseCase,
            updateAutomaticLockIntervalUseCase = updateAutomaticLockIntervalUseCase,
            isProtocolCollectionAllowedUseCase = isProtocolCollectionAllowedUseCase,
            developerUseCase = TestMenuInteractor(infoAlertQueue,
                infoToastQueue,
                context!!,
                blockingScreenLoadingIndicatorManager,
            ),
            fingerprintStateUseCase = fingerprintStateUseCase,
            updateProtocolCollectionPermissionUseCase = updateProtocolCollectionPermissionUseCase,
            checkPasswordUseCase = checkPasswordUseCase,
            fingerPrintAuthHelper = fingerPrintAuthHelper,
            analyticsCollector = analyticsCollector,
            secureKeyboardStateUseCase = secureKeyboardStateUseCase,
            lockAppUseCase = lockAppUseCase,
            handleFeatureRestrictionsUseCase = FeatureGate,
            biometricManager = BiometricManager.from(context!!),
            infoAlertQueue = infoAlertQueue,
            settingsMenuController = (menuHandler as BaseVoidMenuPresenter),
            sharedPreferences = sharedPreferences,
            atmLocatorAvailable = context!!.isGooglePlayServicesAvailable(),
            realmTarget = injector,
            appInformationProvider = appVersionProvider,
        )

        // The user-details view navigates through `editProfileHandler`, so whatever it requests
        // ends on the edit-profile screen.
        addChildPresenter(UserDetailsPresenter(
            settingsUserDetailsView = contentView.findViewById<SettingsUserDetailsView>(R.id.veldadex_id_view),
            veldadexIdNavigator = editProfileHandler,
            getUserUseCase = getUserUseCase,
            navigationListener = drawerState,
            realmWriter = injector,
        ))
    }

    /**
     * Injection happens here rather than in `onViewCreated`, so the fields exist before any
     * view-related callback needs them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    /**
     * Only an OK result for the confirm-password request reaches the presenter. A cancel, or any
     * other request code, goes to the base class. If `presenter` is null, the password is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ConfirmMasterPasswordActivity.requestCode && resultCode == Activity.RESULT_OK) {
            presenter?.publishPassword(data?.getSerializableExtra(ConfirmMasterPasswordActivity.enteredPasswordKey) as PasswordSubject.Password)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Turns presenter navigation tokens into concrete destinations. Every destination is opened
     * with a fresh `NavigationContexts().ReplaceNavigation()`.
     */
    private inner class NavigationHandler : Navigator {

        /**
         * A `BankLogin` token opens its login settings by id, and `String` tokens are matched
         * exactly. Any other type, including null, matches no branch and does nothing. An unlisted
         * string reaches the inner `else` and throws.
         */
        override fun navigate(token: Any?) {
            when (token) {
                is BankLogin -> SettingsLoginFragment.open(NavigationContexts().ReplaceNavigation(), token.id)
                is String -> when (token) {
                    "NAVIGATE_CONFIRM_MASTER_PASSWORD" -> startActivityForResult(
                        ConfirmMasterPasswordActivity.createIntent(
                            activity!!,
                            getString(R.string.SITLockViewController_AskForTouchIDActivation_alert_title),
                            getString(R.string.SITLockViewController_AskForTouchIDActivation_alert_message),
                        ),
                        ConfirmMasterPasswordActivity.requestCode,
                    )
                    "NAVIGATE_CHANGE_MASTER_PASSWORD" -> ChangeMasterPasswordScreen.navigate(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_ENABLE_SYNC" -> Unit
                    "NAVIGATE_BACKUP_MANAGEMENT" -> BackupsFragment.BackupsNavigator.open(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_BUILD_INFORMATION" -> BuildInformationFragment.open(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_RATE_APP" -> {
                        val intent = Intent("android.intent.action.VIEW")
                        intent.data = Uri.parse("market://details?id=${activity?.packageName}")
                        // `startActivity` throws `ActivityNotFoundException` when nothing on the
                        // device handles the URI. That exception is caught here so a missing store
                        // client does not crash the screen.
                        try {
                            startActivity(intent)
                        } catch (ex: ActivityNotFoundException) {
                            // No store client is installed; there is no listing to open
                        }
                    }
                    "NAVIGATE_MANAGE_GROUPS" -> ManageGroupsFragment.open(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_TERMS_OF_USE" -> InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.termsofuse)
                    "NAVIGATE_PRIVACY_POLICY" -> InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.privacy)
                    "NAVIGATE_IMPRINT" -> InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.imprint)
                    "NAVIGATE_ACKNOWLEDGEMENTS" -> InformationScreen.open(NavigationContexts().ReplaceNavigation(), R.raw.acknowledgements)
                    "NAVIGATE_SEND_PROTOCOL" -> startActivity(SendProtocolsActivity.createIntent(activity!!))
                    "NAVIGATE_ADD_BANK_CREDENTIALS" -> AddAccountFragment.open(NavigationContexts().ReplaceNavigation(), AddAccountFragment.AddAccountOrigin.SETTINGS)
                    "NAVIGATE_DISPLAY_SETTINGS" -> DisplaySettingsScreen.open(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_DISPLAY_SETTINGS_FOR_ACCOUNTS" -> AccountDisplaySettingsFragment.open(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_DELETE_DATA" -> startActivity(DeleteDataActivity.createIntent(activity!!))
                    "NAVIGATE_SEND_SUPPORT_TICKET" -> SupportTicketFragment.open(NavigationContexts().ReplaceNavigation())
                    "BLOG" -> WebPageFragment.open(NavigationContexts().ReplaceNavigation(), "BLOG_CONST_URL")
                    "NAVIGATE_ATM_LOCATOR_GMS" -> AtmLocatorFragment.open(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_DEVS_EXCEPTIONS_SCREEN" -> DeveloperActionsScreen.open(NavigationContexts().ReplaceNavigation(), SimulationView.DebugCategory.Exceptions)
                    "NAVIGATE_DEVS_DATA_GENERATORS_SCREEN" -> DeveloperActionsScreen.open(NavigationContexts().ReplaceNavigation(), SimulationView.DebugCategory.DataGenerators)
                    "NAVIGATE_DEVS_DATA_MANIPULATORS_SCREEN" -> DeveloperActionsScreen.open(NavigationContexts().ReplaceNavigation(), SimulationView.DebugCategory.DataManipulators)
                    "NAVIGATE_DEVS_UI_TESTS_SCREEN" -> DeveloperActionsScreen.open(NavigationContexts().ReplaceNavigation(), SimulationView.DebugCategory.UITests)
                    "NAVIGATE_CREATE_VELDADEX_ID",
                    "NAVIGATE_CONNECT_VELDADEX_ID",
                    -> {
                        // Both the create and connect tokens lead to the same entry screen.
                        VeldeLixFragment.launch(NavigationContexts().ReplaceNavigation())
                    }
                    "NAVIGATE_TAG_MANAGEMENT" -> {
                        TagManagementFragment.open(NavigationContexts().ReplaceNavigation())
                    }
                    "NAVIGATE_CATEGORY_MANAGEMENT" -> {
                        CategoryManagementScreen.showCategoryManagement(NavigationContexts().ReplaceNavigation())
                    }
                    "KNOWN_ISSUES" -> WebPageFragment.open(NavigationContexts().ReplaceNavigation(), "/kb/82")
                    "SECURITY" -> WebPageFragment.open(NavigationContexts().ReplaceNavigation(), "/kb/65")
                    "FAQ" -> WebPageFragment.open(NavigationContexts().ReplaceNavigation(), "/kb/23")
                    "NAVIGATE_LOST_CARD" -> LostCardScreen.open(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_BIOMETRIC_DEVICE_SETTINGS" -> startActivity(Intent("android.settings.SECURITY_SETTINGS"))
                    else -> {
                        // Reached for any string not listed above. The presenter and this dispatch
                        // must therefore agree on the exact token spellings.
                        throw IllegalStateException("Unknown navigation request for SettingsActivity")
                    }
                }
            }
        }
    }

    /**
     * Serves `UserDetailsPresenter` and the launch-argument path in `onViewCreated`.
     */
    private inner class EditProfileHandler : Navigator {

        /**
         * The token is never inspected, so every request opens `EditProfileFragment`.
         */
        override fun navigate(token: Any?) {
            EditProfileFragment.open(NavigationContexts().ReplaceNavigation())
        }
    }

    companion object {
        /**
         * Opens the screen without arguments, so both launch flags read as null and no sub-screen
         * is opened automatically.
         */
        fun open(navigationContext: NavigationContext) {
            BaseFragment.NavigationLauncher.navigate(navigationContext, SettingsFragment::class.java)
        }

        /**
         * Launches this fragment with the flag that `onViewCreated` reads through
         * `openEditProfileScreen`, which forwards straight to the edit-profile screen once the
         * view is created.
         */
        fun openEditProfile(navigationContext: NavigationContext) {
            BaseFragment.NavigationLauncher.navigate(navigationContext, SettingsFragment::class.java, Bundle().apply {
                putBoolean("OPEN_EDIT_PROFILE_SCREEN", true)
            })
        }
    }
}
