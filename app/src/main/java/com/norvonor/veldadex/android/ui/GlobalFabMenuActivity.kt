/*
 * Shows a floating action menu whose setup, a FabMenuController, arrives serialized in the intent
 * built by createIntent. onCreate stores that controller as fabMenuState, sets full-screen layout
 * flags, runs the base onCreate and injection, and then setupFab builds a FabMenuPresenter on the
 * menu view. The presenter reports choices to FabNavigationListener, which maps string commands,
 * payment models and offline accounts to the screen they open, and finishes the activity on close.
 * Lifecycle calls and back presses are forwarded to the presenter, and window animations are
 * suppressed on entry and on pause.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.FinancialPlanScreen
import app.data.model.Account2
import app.navigation2.Navigator
import app.presenter.FabMenuPresenter
import app.screens.AddAccountFragment
import app.screens.CancelContractSelectProviderFragment
import app.screens.FinancialPlanCategoriesFragment
import app.screens.PaymentFragment
import app.screens.RequestMoneyFragment
import app.util.isOffline
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import app.menu.FabMenuController
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.GlobalFABMenuView

class GlobalFabMenuActivity : ProtectedActivity() {

    private var fabEnabled = false
    /**
     * Assigned only in setupFab and only if the menu view is found; the lifecycle methods below
     * use it without a check.
     */
    private lateinit var globalFabMenuPresenter: FabMenuPresenter

    private fun setupFab() {
        // The controller receives this activity as its context before it is passed to the
        // presenter.
        fabMenuState.setContext(this)

        // If the layout holds no view with this id, no presenter is created.
        findViewById<GlobalFABMenuView>(R.id.global_fab_view)?.let { fabView ->
            globalFabMenuPresenter = FabMenuPresenter(
                    FeatureGate,
                    fabView,
                    FabNavigationListener(),
                    dataParkingLot,
                    fabMenuState,
                    kernelSession
            )
        }
    }

    override val isOrientationLockEnabled: Boolean get() = fabEnabled

    override fun onBackPressed() {
        // Unlike the other activities here, a true result from the presenter lets the default back
        // handling run; false keeps the menu open.
        if (globalFabMenuPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view and window flags are set before super.onCreate, and the controller is
        // stored before setupFab reads fabMenuState.
        setContentView(R.layout.activity_fab_menu)

        // get FAB menu config from intent
        val fabController = intent.getSerializableExtra("FAB_CONTROLLER_EXTRA") as FabMenuController
        // The cast expects the extra written by createIntent; any other or missing value makes it
        // fail.
        fabMenuState = fabController
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        super.onCreate(savedInstanceState)
        // Runs before setupFab, which passes dataParkingLot and kernelSession to the presenter.
        Application.component.inject(this)

        setupFab()
    }

    override fun onDestroy() {
        super.onDestroy()
        globalFabMenuPresenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Zero animation resources cancel the transition, matching FLAG_ACTIVITY_NO_ANIMATION set
        // on entry by createIntent.
        overridePendingTransition(0, 0)
        globalFabMenuPresenter.onPause()
    }

    override fun onResume() {
        globalFabMenuPresenter.onResume2()
        super.onResume()
    }

    private inner class FabNavigationListener : Navigator {

        override fun navigate(navigationRequestModel: Any?) {
            // Only NAVIGATE_CLOSE_FAB_MENU finishes this activity; the other commands open a
            // screen on top of it, and unknown strings or other types do nothing.
            when (navigationRequestModel) {
                is String -> {
                    if (navigationRequestModel == "NAVIGATE_CLOSE_FAB_MENU") {
                        finish()
                    } else if (navigationRequestModel == "NAVIGATE_FAB_ADD_ACCOUNT") {
                        val navigationArguments = NavigationFactory().ExtendedNavigationArgs()
                        AddAccountFragment.open(navigationArguments, AddAccountFragment.AddAccountOrigin.HOME)
                    } else if (navigationRequestModel == "NAVIGATE_FAB_SEND_MONEY") {
                        val navigationArguments = NavigationFactory().ExtendedNavigationArgs()
                        PaymentFragment.openNewPayment(navigationArguments, PaymentViewModel.PaymentDirection.Credit)
                    } else if (navigationRequestModel == "NAVIGATE_FAB_DIRECT_DEBIT") {
                        val navigationArguments = NavigationFactory().ExtendedNavigationArgs()
                        PaymentFragment.openNewPayment(navigationArguments, PaymentViewModel.PaymentDirection.DirectDebit)
                    } else if (navigationRequestModel == "NAVIGATE_FAB_REQUEST_MONEY") {
                        val navigationArguments = NavigationFactory().ExtendedNavigationArgs()
                        RequestMoneyFragment.open(navigationArguments)
                    } else if (navigationRequestModel == "NAVIGATE_FAB_ADD_GROUP") {
                        // Passes no group id, so GroupActivity starts with a null GROUP_ID_EXTRA.
                        this@GlobalFabMenuActivity.startActivity(GroupActivity.createIntent(this@GlobalFabMenuActivity, null))
                    } else if (navigationRequestModel == "NAVIGATE_FAB_NEW_FINANCIAL_PLAN") {
                        val navigationArguments = NavigationFactory().ExtendedNavigationArgs()
                        FinancialPlanCategoriesFragment.show(navigationArguments, planSource = FinancialPlanScreen.PLANS_LIST)
                    } else if (navigationRequestModel == "NAVIGATE_FAB_CANCEL_CONTRACT") {
                        val navigationArguments = NavigationFactory().ExtendedNavigationArgs()
                        // Builds a cancellation request of type ALL_CONTRACTS_CANCELLATIONS and
                        // opens provider selection with it.
                        val request = CancellationRequest.Builder()
                                .type(CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS)
                                .build()
                        CancelContractSelectProviderFragment.open(navigationArguments, request)
                    } else if (navigationRequestModel == "NAVIGATE_FAB_NEW_BUDGET") {
                        this@GlobalFabMenuActivity.startActivity(
                                SelectBudgetIconActivity.createIntent(this@GlobalFabMenuActivity, FinancialPlanScreen.BUDGETS_LIST)
                        )
                    }
                }

                is PaymentViewModel -> {
                    val navigationArguments = NavigationFactory().ExtendedNavigationArgs()
                    PaymentFragment.openPaymentWithModel(navigationArguments, navigationRequestModel, true)
                }

                is Account2 -> {
                    // Only offline accounts lead anywhere: they open offline transaction creation
                    // for the account's identifier, and other accounts are ignored.
                    if (navigationRequestModel.isOffline) {
                        this@GlobalFabMenuActivity.startActivity(
                                CreateOfflineTransactionActivity.createIntent(this@GlobalFabMenuActivity, navigationRequestModel.identifier, null, false)
                        )
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The controller must be Serializable, because onCreate reads it back with
         * getSerializableExtra.
         */
        fun createIntent(context: Context, fabController: FabMenuController): Intent =
            Intent(context, GlobalFabMenuActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra("FAB_CONTROLLER_EXTRA", fabController)
            }
    }
}
