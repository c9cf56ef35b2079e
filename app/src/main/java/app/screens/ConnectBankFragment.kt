/*
 * Screen for connecting to a given bank. start packs the bank id and an optional pending login
 * realm id into the arguments. onViewCreated reads them back, wires the secure keyboard into the
 * ConnectBankView and builds a ConnectBankPresenter around that view and the injected use cases.
 * The bank id is also written to the saved state so a recreated fragment keeps it. The presenter
 * reports where to go through NavigationListener, which turns each value it sends into a screen
 * change, a web page or a help activity.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.storage.login.memory.InMemoryGeneratedLoginIdRepository
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.ConnectBankPresenter
import app.util.argument
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.AddAccountHelpActivity
import de.veldadex.ui.interactor.BankModelFactory
import de.veldadex.ui.interactor.BankNewsProvider
import de.veldadex.ui.interactor.ConnectBankInteractor
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.view.ConnectBankView
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.input.TextInputHelper
import javax.inject.Inject

class ConnectBankFragment : BaseScreen<ConnectBankPresenter>() {

    companion object {
        /**
         * Call to open connect bank screen.
         */
        fun start(navigationContext: NavigationContext, bankIdOfBankToConnectWith: String, pendingLoginRealmId: String? = null) {
            BaseScreen.navigate(navigationContext, ConnectBankFragment::class.java, Bundle().apply {
                putString("BANK_ID_TO_CONNECT_WITH", bankIdOfBankToConnectWith)
                putString("PENDING_LOGIN_REALM_ID", pendingLoginRealmId)
            })
        }

    }

    override val menuResId: Int = R.menu.menu_connect_bank
    override val layoutResId: Int = R.layout.connect_bank_screen

    private var bankIdToConnectWith: String? = null

    @Inject
    lateinit var getBankToConnectWithUseCase: BankModelFactory
    @Inject
    lateinit var connectBankUseCase: ConnectBankInteractor
    @Inject
    lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor
    @Inject
    lateinit var inMemoryGeneratedLoginIdRepository: InMemoryGeneratedLoginIdRepository

    private lateinit var secureKeyboardUtilityManager: TextInputHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the injected use cases and repository are already set when
        // onViewCreated passes them to the presenter.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        title = LocalizedStrings.AddAccountStrings.viewTitle()
        val bankIdToConnectWithArg by argument<String>("BANK_ID_TO_CONNECT_WITH")
        // Saved state wins over the argument. On first creation savedInstanceState is null, so the
        // argument is used; after recreation the value stored in onSaveInstanceState is read
        // instead.
        bankIdToConnectWith = savedInstanceState?.getString("BANK_ID_TO_CONNECT_WITH") ?: bankIdToConnectWithArg
        // Null when start was called without a realm id, since its parameter defaults to null.
        val realmIdArg by argument<String?>("PENDING_LOGIN_REALM_ID")

        secureKeyboardUtilityManager = TextInputHelper(activity!!, false, false, false, false)
        // The keyboard is attached to the view before the presenter is built, and the presenter
        // gets the same view through a second lookup of R.id.connect_to_account_view.
        requireView().findViewById<ConnectBankView>(R.id.connect_to_account_view).apply {
            setSecureKeyboardUseCase(secureKeyboardStateUseCase)
            attachSecureKeyboard(secureKeyboardUtilityManager)
        }

        // The menu presenter is stored in menuHandler and also passed in, so both share one
        // instance. bankIdToConnectWith!! throws if neither saved state nor the arguments supplied
        // a bank id.
        presenter = ConnectBankPresenter(
                connectBankView = requireView().findViewById<ConnectBankView>(R.id.connect_to_account_view),
                getBankToConnectWithUseCase = getBankToConnectWithUseCase,
                connectBankUseCase = connectBankUseCase,
                bankNewsUseCase = BankNewsProvider(),
                connectToBankNavigator = NavigationListener(),
                analyticsCollector = analyticsCollector,
                connectBankMenuController = BaseVoidMenuPresenter().also { menuHandler = it },
                handleFeatureRestrictionsUseCase = FeatureGate,
                bankId = bankIdToConnectWith!!,
                pendingLoginId = realmIdArg,
                blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager,
                dataParkingLot = dataParkingLot,
                inMemoryGeneratedLoginIdRepository = inMemoryGeneratedLoginIdRepository,
                savedInstanceState = getPresenterState(savedInstanceState),
                session = injector
        )

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the bank id so that the saved-state lookup in onViewCreated can restore it after
        // the fragment is recreated.
        super.onSaveInstanceState(outState)
        outState.putString("BANK_ID_TO_CONNECT_WITH", bankIdToConnectWith)
    }

    inner class NavigationListener : Navigator {

        override fun navigate(navigationString: Any?) {
            when {
                // Only the second element of the pair is used, and it must be a String, or the
                // cast throws ClassCastException.
                navigationString is Pair<*, *> -> {
                    SelectAccountsFragment.open(NavigationContexts().ReplaceNavigation(), navigationString.second as String)
                }
                navigationString is String && navigationString == "NAVIGATE_PIN_INFORMATION" -> {
                    WebPageFragment.open(
                            navigationContext = NavigationContexts().ReplaceNavigation(),
                            url = "/de/kb/articles/was-passiert-wenn-ich-meine-banking-pin-in-der-app-dauerhaft-hinterlege"
                    )
                }

                navigationString is String && navigationString == "NAVIGATE_DONE" -> {
                    navigationHost?.openClass(AddAccountFragment::class.java)
                }

                navigationString is String && navigationString == "NAVIGATE_CLOSE" -> {
                    navigationHost?.replaceCurrent()
                }

                // Must stay after the three fixed-string branches, because when takes the first
                // matching branch and this one accepts any String.
                navigationString is String -> {
                    // any other string opens the add-account help for that value
                    startActivity(AddAccountHelpActivity.createIntent(context!!, navigationString))
                }
                navigationString == ("NAVIGATE_CLOSE" == navigationString) -> {
                    navigationHost?.replaceCurrent()
                }
            }
        }
    }
}
