/*
 * Shows the shares of one account. navigateTo stores the account id under ACCOUNT_ID_EXTRA, and
 * accountIdArgument reads it back with an empty string as default. onCreate injects the two use
 * cases, and onViewCreated passes them to SharesPresenter along with the view, FeatureGate, a menu
 * presenter, the refresh handler and the fab. The listener answers a ShareItem by opening another
 * SharesScreen for the same account, and answers string actions by closing the screen or opening
 * account settings.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.menu.SharesMenuPresenter
import app.navigation2.Navigator
import app.presenter.SharesPresenter
import app.util.argumentOrDefault
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.ProgressHolder
import de.veldadex.ui.view.SharesView2
import de.veldadex.ui.view.SharesView

class SharesScreen : BaseScreen<SharesPresenter>() {

    public companion object SharesNavigator {

        public fun navigateTo(navigationContext: NavigationContext, accountId: String) {
            val bundle: Bundle = Bundle()
            bundle.putString("ACCOUNT_ID_EXTRA", accountId)
            BaseScreen.navigate(navigationContext, SharesScreen::class.java, bundle)
        }
    }

    /**
     * Both lateinit use cases are set by inject in onCreate, which runs before onViewCreated reads
     * them.
     */
    lateinit var getProgressUseCase: ProgressHolder
    lateinit var startFetchUseCase: FetchRequester
    override val layoutResId: Int
        get() = R.layout.shares_screen

    override val menuResId: Int
        get() = R.menu.menu_shares

    private val accountIdArgument by argumentOrDefault("ACCOUNT_ID_EXTRA", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.accessor.component.inject(this)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // A missing argument reaches the presenter as an empty account id.
        val accountId: String = accountIdArgument
        // The new SharesMenuPresenter is also assigned to menuHandler, and refreshHandler!! throws
        // NullPointerException if no handler is set.
        presenter = 
            SharesPresenter(
                accountId,
                view.findViewById<SharesView>(ViewIds.shares_view),
                startFetchUseCase,
                getProgressUseCase,
                FeatureGate,
                SharesListener(),
                SharesMenuPresenter().also { menuHandler = it },
                refreshHandler!!,
                fab,
                injector
            )
        
    }

    protected inner class SharesListener : Navigator {
        public override fun navigate(`object`: Any?) {
            // The item's own data is not used. For example, tapping any share of account "A" opens
            // a new SharesScreen for "A" on a return navigation.
            if (`object` is SharesView2.ShareItem) {
                SharesScreen.navigateTo(NavigationContexts().ReturnNavigation(), accountIdArgument)
            } else {
                // Callers must pass a ShareItem, a String or null. Null is ignored, and any other
                // type makes this cast throw ClassCastException.
                val action: String? = `object` as String?
                if (action != null) {
                    // Unknown strings are ignored. The account settings result returns under
                    // request code 5714.
                    when (action) {
                        "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                        "NAVIGATE_ACCOUNT_SETTINGS" -> AccountSettingsFragment.open(
                            NavigationContexts().ReturnNavigation(requestCode = 5714),
                            accountIdArgument
                        )
                    }
                }
            }
        }
    }
}
