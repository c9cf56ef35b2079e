/*
 * Hosts the screen where a financial plan is created or edited. `launch` packs the plan, category
 * and transaction identifiers, the source, the contract metadata and the suggestion flag into a
 * Bundle under fixed keys. The `argument` delegates read those keys back when `onViewCreated`
 * builds `CreateFinancialPlanPresenter`. The presenter asks for navigation through the inner
 * handler, which opens pickers with request codes 8723, 8724 and 8725. `onActivityResult` routes
 * successful results for those codes back into the presenter. Injection in `onCreate` runs before
 * `onViewCreated`, so injected members are set by the time the presenter is built.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.kernel.banking.FinancialCategory
import de.veldadex.ui.view.CreateFinancialPlanView
import de.veldadex.ui.view.TransactionListView2 as TransactionListView
import app.analytics.FinancialPlanScreen
import app.transaction.filter.TransactionFilter
import app.data.model.BankAccountRecord
import app.data.model.Transaction
import app.menu.SaveMenuPresenter
import app.navigation2.Navigator
import app.presenter.CreateFinancialPlanPresenter
import app.util.argument
import java.io.Serializable

class CreateFinancialPlanFragment : BaseScreen<CreateFinancialPlanPresenter>() {

    override val layoutResId = R.layout.create_financial_plan_screen

    /**
     * Each key here must match the key that `launch` writes. Otherwise the value reads as null and
     * the presenter falls back to its defaults.
     */
    private val financialPlanExtra = argument<String>("FINANCIAL_PLAN_EXTRA")
    private val financialCategoryExtra =
        argument<String>("FINANCIAL_CATEGORY_EXTRA")
    private val transactionExtra = argument<String>("TRANSACTION_EXTRA")
    private val isContractSuggestionExtra = argument<Boolean>("IS_CONTRACT_SUGGESTION_EXTRA")
    private val contractMetadataExtra =
        argument<List<Pair<String, String>>>("FINANCIAL_PLAN_CONTRACT_METADATA_EXTRA")
    private val financialPlanSourceExtra =
        argument<FinancialPlanScreen?>("FINANCIAL_PLAN_SOURCE_EXTRA")

    /**
     * These getters re-read the fragment arguments on each access rather than caching a value.
     */
    private val financialPlanIdentifier: String?
        get() = financialPlanExtra.value

    private val financialCategoryIdentifier: String?
        get() = financialCategoryExtra.value


    private val transactionIdentifier: String?
        get() = transactionExtra.value

    private val isContractSuggestion: Boolean?
        get() = isContractSuggestionExtra.value

    private val contractMetadata: List<Pair<String, String>>?
        get() = contractMetadataExtra.value

    private val financialPlanSource: FinancialPlanScreen?
        get() = financialPlanSourceExtra.value

    override val menuResId = R.menu.menu_create_financial_plan

    companion object CreateFinancialPlanLauncher {
        /**
         * Absent objects are stored as null identifiers. A caller that passes only `context`
         * yields null plan, transaction and category ids, an empty metadata list and `false` for
         * the suggestion flag.
         */
        fun launch(
            context: NavigationContext,
            plan: BankAccountRecord? = null,
            source: FinancialPlanScreen? = null,
            contractMetadata: List<Pair<String, String>>? = emptyList(),
            isContractSuggestion: Boolean = false, transaction: Transaction? = null,
            category: FinancialCategory? = null,
        ) {

            val bundle = Bundle()
            bundle.putString("FINANCIAL_PLAN_EXTRA", plan?.identifier)
            // The safe cast stores null when `source` is null or not `Serializable`.
            // `onViewCreated` then falls back to `PLANS_LIST`.
            bundle.putSerializable("FINANCIAL_PLAN_SOURCE_EXTRA", source as? Serializable)
            bundle.putSerializable(
                "FINANCIAL_PLAN_CONTRACT_METADATA_EXTRA",
                contractMetadata as Serializable?
            )
            bundle.putBoolean("IS_CONTRACT_SUGGESTION_EXTRA", isContractSuggestion)
            bundle.putString("TRANSACTION_EXTRA", transaction?.identifier)
            bundle.putString("FINANCIAL_CATEGORY_EXTRA", category?.identifier)
            NAVIGATOR.navigate(
                context,
                CreateFinancialPlanFragment::class.java,
                bundle
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)

        val contentView = contentView
            .findViewById<CreateFinancialPlanView>(ViewIds.create_financial_plan_view)

        // Must be set before the cast, which throws ClassCastException unless menuHandler is a
        // SaveMenuPresenter.
        menuHandler = SaveMenuPresenter()
        val menuPresenter: SaveMenuPresenter = menuHandler as SaveMenuPresenter

        // Missing arguments get defaults here. With no source the presenter receives `PLANS_LIST`,
        // and with no suggestion flag `isPrediction` is `false`.
        presenter = CreateFinancialPlanPresenter(
            createFinancialPlanView = contentView,
            createFinancialPlanMenuController = menuPresenter,
            contractId = financialPlanIdentifier,
            initialCategoryId = financialCategoryIdentifier,
            transactionId = transactionIdentifier,
            createFinancialPlanNavigator = CreateFinancialPlanNavigationHandler(),
            savedState = getPresenterState(savedInstanceState),
            analyticsCollector = analyticsCollector,
            financialPlanSource = financialPlanSource ?: FinancialPlanScreen.PLANS_LIST,
            infoToastQueue = infoToastQueue,
            contractMetaData = contractMetadata,
            isPrediction = isContractSuggestion ?: false,
            realmWriter = injector
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button is consumed here, and returning true stops the base class from
        // also handling it.
        if (item.itemId == android.R.id.home) {
            navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun updateToolbar() {
        super.updateToolbar()
        // The presenter is null until `onViewCreated` runs, so toolbar updates before that skip
        // the refresh.
        presenter?.refreshViewType()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // 8723: category picker, 8724: transaction picker, 8725: contract merge
            when (requestCode) {
                8723 ->
                    presenter?.onFinancialCategorySelected(data?.getStringExtra("SELECTED_FINANCIAL_CATEGORY"))

                8724 -> data?.getStringExtra("SELECTED_TRANSACTION_EXTRA")
                    ?.let { presenter?.onTransactionSelected(it) }

                // The picked contract becomes the plan this one replaces.
                8725 -> {
                    data?.getStringExtra("SELECTED_FIXED_COST")
                        ?.let { presenter?.onReplacementChanged(it) }
                }
            }

        }
    }

    /**
     * Maps the presenter's navigation requests, passed as plain objects, to screen transitions.
     */
    private inner class CreateFinancialPlanNavigationHandler : Navigator {
        override fun navigate(o: Any?) {
            if (o is String) {
                // An unknown string throws. An object of any other unlisted type falls through all
                // branches and does nothing.
                when (o) {
                    "NAVIGATE_CLOSE" ->
                        navigationHost?.replaceCurrent()

                    "NAVIGATE_FINANCIAL_CATEGORIES" ->
                        navigationHost?.openScreenForResult(
                            FinancialPlanCategoriesFragment::class.java,
                            8723
                        )

                    "NAVIGATE_CONTRACT_MERGE" ->
                        navigationHost?.openScreenForResult(
                            ContractMergeFragment::class.java,
                            8725
                        )

                    else -> throw IllegalStateException("Unknown transition for CreateFinancialPlanScreen: $o")
                }
            } else if (o is TransactionFilter) {
                // The picker runs with request code 8724, so its pick comes back through
                // `onActivityResult` as `SELECTED_TRANSACTION_EXTRA`.
                TransactionListFragment.start(
                    NavigationContexts().ReplaceNavigation(
                        requestCode = 8724
                    ), o, TransactionListView.ScreenType.FINANCIALPLAN_TRANSACTION_PICKER, null
                )
            } else if (o is Transaction) {
                // No request code is given here, so nothing from the details screen is routed back
                // to this fragment.
                TransactionDetailsFragment.navigate(
                    NavigationContexts().ReplaceNavigation(),
                    o.identifier,
                    false
                )
            } else if (o is BankAccountRecord) {
                // This local shadows the fragment property of the same name and holds the record's
                // own identifier.
                val financialPlanIdentifier: String = o.identifier
                navigationHost?.let { navigationHost ->
                    val bundle = Bundle().apply {
                        putString(
                            "SUGGESTED_CONTRACT_EDITED_EXTRA_RESULT",
                            financialPlanIdentifier
                        )
                    }
                    // Closes this screen and returns `RESULT_OK` with the record identifier to
                    // whoever opened it for a result. Nothing happens when there is no navigation
                    // host.
                    navigationHost.openCurrentForResult(Activity.RESULT_OK, bundle)
                }
            }
        }
    }
}
