/*
 * Presents the add-cash-account screen and connects its view to a presenter. The injection call in
 * onCreate fills the use case field before onViewCreated builds the presenter. The presenter
 * reports completion through the event handler, and the screen then opens AddAccountFragment.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.navigation2.Navigator
import app.presenter.AddCashAccountPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.JsonStringFetcher
import de.veldadex.ui.view.AddCashAccountView

class AddCashAccountScreen : BaseScreen<AddCashAccountPresenter>() {

    companion object AddCashAccountNavigator {
        fun showAddCashAccount(context: NavigationContext) {
            BaseScreen.navigate(context, AddCashAccountScreen::class.java)
        }
    }

    override val layoutResId: Int = R.layout.add_cash_account_screen

    /**
     * Set by the injection call in onCreate.
     */
    lateinit var getCurrenciesForCashAccountsUseCase: JsonStringFetcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        title = getString(R.string.add_account)

        // Presenter state is restored from the saved bundle. injector!! throws if no injector is
        // set yet.
        presenter = AddCashAccountPresenter(contentView.findViewById<AddCashAccountView>(ViewIds.add_cash_account_view), getCurrenciesForCashAccountsUseCase, analyticsCollector, AddCashAccountEventHandler(), getPresenterState(savedInstanceState), injector!!)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    inner class AddCashAccountEventHandler : Navigator {
        override fun navigate(target: Any?) {
            // A null or non-String target throws at the cast. Strings other than the one constant
            // are ignored.
            when (target as String) {
                "NAVIGATE_CASH_ACCOUNT_ADDED" ->
                    navigationHost?.openClass(AddAccountFragment::class.java)
            }
        }
    }

}
