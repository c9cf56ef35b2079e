/*
 * Shows a list of transactions whose filter, screen type, title and access key come from arguments
 * written by start. onViewCreated builds a TransactionListPresenter from those arguments, the
 * injected exporters and interactors, and the base-screen helpers. The presenter sends navigation
 * requests back through an inner navigator that chooses a destination by the runtime type of the
 * model it is given. Filter and category results come back through onActivityResult and go to the
 * presenter, and the search action view forwards each query to it. onCreate must inject before
 * onViewCreated reads the lateinit fields, and presenter stays null until onViewCreated ends, so
 * earlier presenter?. calls do nothing.
 */
package app.screens

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import app.analytics.FinancialPlanScreen as FinancialPlanSource
import app.util.argument
import app.util.isOffline
import app.banking.mapping.kernelCustomRule as toKernelRule
import app.banking.mapping.asRawValue as toRawValue
import app.util.ruleSuggestion as toCustomRule
import app.util.expectedTransactionType as toExpectedTransactionType
import app.util.paymentViewModel as toPaymentViewModel
import app.transaction.filter.AccountTransactionFilter
import app.transaction.filter.TransactionFilter
import app.transaction.filter.asAccountFilter
import app.data.model.Account2
import app.data.model.BankAccountRecord
import app.data.model.BankAccountRecord as SITFinancialPlan
import app.data.model.Transaction2 as SITTransaction
import app.model.CategoryNavigationModel
import app.menu.TransactionListMenu as TransactionListMenuController
import app.navigation2.Navigator as NavigationListener
import app.format.token.ParkingTicketStore.ParkingProcess
import app.presenter.TransactionListPresenter
import app.screens.FinancialPlanCategoriesFragment as FinancialPlanFragment
import app.presenter.TransactionListPresenter.TransactionListState as TransactionListPresenterState
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.CreateOfflineTransactionActivity
import com.norvonor.veldadex.android.ui.FiltersActivity
import de.veldadex.kernel.banking.Contract
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.ui.interactor.BalanceGraphPreferences
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.FetchRequester
import de.veldadex.ui.interactor.ProgressHolder
import de.veldadex.ui.interactor.TransactionCategoryInteractor
import de.veldadex.ui.interactor.export.CsvExporter
import de.veldadex.ui.interactor.export.JsonExporter
import de.veldadex.ui.interactor.export.PdfExporter
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.AddRuleNavigationModel as NavigateCategorySelectionModel
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.model.FiltersNavigationModel.FilterNavigationGoal
import de.veldadex.ui.view.TransactionListView
import de.veldadex.ui.view.TransactionListView2.ScreenType
import de.veldadex.ui.view.CategorySelectionView2.CategorySelectionMode
import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.ui.widget.swipe.TransactionAction
import java.io.File
import java.util.ArrayList
import javax.inject.Inject

/**
 * The generic argument fixes the type of the inherited presenter property, so calls such as
 * presenter?.applyFilter reach TransactionListPresenter without a cast.
 */
class TransactionListFragment : BaseScreen<TransactionListPresenter>() {

    /**
     * These lateinit fields are filled by Application.component.inject in onCreate. Reading any of
     * them before that throws UninitializedPropertyAccessException, and onViewCreated passes every
     * one to the presenter.
     */
    @Inject
    lateinit var createPdfUseCase: PdfExporter

    @Inject
    lateinit var createCsvUseCase: CsvExporter

    @Inject
    lateinit var createJsonUseCase: JsonExporter

    @Inject
    lateinit var getProgressUseCase: ProgressHolder

    @Inject
    lateinit var startFetchUseCase: FetchRequester

    @Inject
    lateinit var categorizeTransactionsUseCase: TransactionCategoryInteractor

    @Inject
    lateinit var balanceGraphVisibilityUseCase: BalanceGraphPreferences

    override val layoutResId: Int = R.layout.transaction_list_screen

    override val menuResId: Int
        get() = R.menu.menu_transactions

    /**
     * Only applySearchText writes this, but anyone can read it. onSearchMenuItemReady replays it
     * into a rebuilt SearchView, so the query outlives recreation of the menu. It starts empty.
     */
    var searchText: String = ""
        private set

    /**
     * Read lazily from the "SCREEN_EXTRA" argument that start writes. A null value means
     * ScreenType.SEARCH where a screen type is passed on, and means no screen settings where only
     * screenSettings is read.
     */
    private val screenExtra by argument<ScreenType>("SCREEN_EXTRA")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate and comes before onViewCreated, which is the order the
        // lateinit fields above require.
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before the presenter is built, because the presenter gets this same object back
        // through the cast to TransactionListMenuController.
        menuHandler = TransactionListMenuController()

        // A missing or null "TRANSACTION_FILTER_EXTRA" argument falls back to
        // TransactionFilter.empty() below.
        val transactionFilterArg by argument<TransactionFilter>("TRANSACTION_FILTER_EXTRA")

        val transactionListView = view.findViewById<TransactionListView>(R.id.transaction_list_view)
            .also {
                // Gives the list view a reference back to this fragment before the presenter takes
                // ownership of the view.
                it.fragment = this
            }

        // refreshHandler!! throws if the base screen has not set it by now. State is restored from
        // savedInstanceState through getPresenterState. The title and access key are null when
        // start was called without them.
        val presenter = TransactionListPresenter(
            transactionListView,
            transactionFilterArg ?: TransactionFilter.empty(),
            createPdfUseCase = createPdfUseCase,
            createCsvUseCase = createCsvUseCase,
            createJsonUseCase = createJsonUseCase,
            getProgressUseCase = getProgressUseCase,
            startFetchUseCase = startFetchUseCase,
            balanceGraphVisibilityUseCase = balanceGraphVisibilityUseCase,
            scanForContractFinancialPlansUseCase = ContractFinancialPlanInteractor(),
            handleFeatureRestrictionUseCase = FeatureGate,
            categorizeTransactionsUseCase = categorizeTransactionsUseCase,
            actionBarController = refreshHandler!!,
            menuController = menuHandler as TransactionListMenuController,
            screen = screenExtra ?: ScreenType.SEARCH,
            analyticsCollector = analyticsCollector,
            dataParkingLot = dataParkingLot,
            fabController = fab,
            infoAlertQueue = infoAlertQueue,
            transactionListNavigator = TransactionListNavigationListener(),
            state = getPresenterState(savedInstanceState),
            title = arguments?.getString("TITLE_EXTRA"),
            initialDocutainAccessKeyForLinkingAttachment = arguments?.getString("DOCUTAIN_ACCESS_KEY_EXTRA"),
            realmWriter = injector,
            blockingScreenLoadingIndicatorManager = blockingScreenLoadingIndicatorManager,
        )

        // Set only after construction finishes, so presenter?. calls that arrive earlier, such as
        // search callbacks, are ignored.
        this.presenter = presenter
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK with request code 0 or 123 is handled here. Every other combination goes
        // to super.
        if (resultCode == Activity.RESULT_OK) {
            // 0: filter screen, 123: category selection
            when (requestCode) {
                0 -> {
                    // The as? cast turns a missing extra, or one of another type, into null, and
                    // that result is then dropped.
                    val resultingFilter = data?.getSerializableExtra(
                        "RESULTING_FILTER_REQUEST_MODEL",
                    ) as? TransactionFilter
                    if (null != resultingFilter) {
                        // The presenter's filter state is reset first and the returned filter
                        // applied second, always in this order.
                        presenter?.resetFilterState()
                        presenter?.applyFilter(resultingFilter)
                    }
                }

                123 -> {
                    // As with the filter, a missing or mistyped "SELECTED_CATEGORIES" extra is
                    // ignored.
                    val categoryNavigationModel =
                        data?.getSerializableExtra("SELECTED_CATEGORIES") as? CategoryNavigationModel
                    if (categoryNavigationModel != null) {
                        presenter?.onCategoryAssigned(categoryNavigationModel)
                    }
                }

                else -> super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

        // Runs after every result, including cancelled ones and unknown request codes, so
        // transaction ids parked for categorisation never outlive the activity that returned.
        dataParkingLot.removeTicketsForProcess(ParkingProcess.TRANSACTIONS_IDS_FOR_CATEGORISATION_PROCESS)
    }

    override fun onSearchMenuItemReady(
        searchItem: MenuItem,
        searchManager: SearchManager,
        menu: Menu,
    ) {
        // Tells the presenter when the search action view opens and closes. The collapse
        // callback's return value decides whether the collapse actually happens.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                presenter?.onSearchActiveChanged(true)
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Treated as false while the presenter is null.
                val canFallbackToDefault = presenter?.onSearchCollapse() ?: false
                hideKeyboard()

                val screenSettings = screenExtra?.screenSettings

                // Search is marked inactive only when the screen does not ask to stay expanded and
                // the presenter has no default to fall back to. For example, a null setting with a
                // false fallback calls onSearchActiveChanged(false).
                if (!(screenSettings != null && screenSettings.shouldNotCollapseAfterSearching) && !canFallbackToDefault) {
                    presenter?.onSearchActiveChanged(false)
                }
                // keepExpanded is the screen flag OR the fallback, or just the fallback when no
                // settings exist. With the flag false and the fallback true, keepExpanded is true,
                // so the method returns false and the view stays open.
                val keepExpanded = screenExtra?.screenSettings?.shouldNotCollapseAfterSearching?.let { shouldNotCollapseAfterSearching ->
                    shouldNotCollapseAfterSearching || canFallbackToDefault
                } ?: canFallbackToDefault

                return !keepExpanded
            }
        })

        // The cast throws ClassCastException if the menu item's action view is not an appcompat
        // SearchView.
        with(searchItem.actionView as SearchView) {
            screenExtra?.let { screenType ->
                if (screenType.screenSettings?.shouldNotCollapseAfterSearching == true) {
                    // Screens that must not collapse after searching open the search view as soon
                    // as the menu is ready.
                    searchItem.expandActionView()
                }
            }
            isIconified = false
            // activity!! throws if the fragment is not attached at this point.
            setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submit and every text change take the same path, so the presenter sees each
                // keystroke as well as the final query.
                override fun onQueryTextSubmit(searchString: String): Boolean = applySearchText(searchString)

                override fun onQueryTextChange(searchString: String): Boolean = applySearchText(searchString)
            })

            // submit=true replays the stored text through onQueryTextSubmit, so a recreated menu
            // passes the previous query to the presenter again.
            setQuery(searchText, true)
        }
    }

    /**
     * Stores the text first and then passes the stored field on. Returning true marks the
     * SearchView event as handled.
     */
    private fun applySearchText(searchText: String): Boolean {
        this@TransactionListFragment.searchText = searchText
        this@TransactionListFragment.presenter?.onSearchTextChanged(this@TransactionListFragment.searchText)
        return true
    }

    /**
     * The presenter passes untyped models here, and each branch of the when picks a destination by
     * runtime type. A model that matches no branch, including unmatched strings and pairs, is
     * ignored.
     */
    private inner class TransactionListNavigationListener : NavigationListener {

        override fun navigate(model: Any?) {
            when (model) {
                is TransactionFilter -> {
                    // The account filter screen is chosen only when the additional filters are
                    // exactly one entry, AccountTransactionFilter. The third argument is true
                    // unless the model is an account filter in its default state; a non-account
                    // filter gives null, then false, then true.
                    if (screenExtra?.screenSettings?.additionalFilters?.size == 1 &&
                        screenExtra?.screenSettings?.additionalFilters?.first() == AccountTransactionFilter::class.java
                    ) {
                        FilterAccountsFragment.navigate(
                            NavigationContexts().ReplaceNavigation(requestCode = 0),
                            model,
                            !(model.asAccountFilter()?.isDefault ?: false),
                        )
                    } else {
                        // Request code 0 sends the chosen filter back through the first branch of
                        // onActivityResult.
                        val intent = FiltersActivity.createIntent(
                            activity!!,
                            model,
                            screenExtra ?: ScreenType.SEARCH,
                            FilterNavigationGoal.GOAL_DISMISS_WITH_RESULT,
                        )
                        startActivityForResult(intent, 0)
                    }
                }

                is SITTransaction -> {
                    // In selection mode the transaction id goes back to the host as a result
                    // instead of opening any screen, and return skips the other branches.
                    if (screenExtra?.screenSettings?.isSelectionMode == true) {
                        navigationHost?.also {
                            val intent = Bundle().apply {
                                putString("SELECTED_TRANSACTION_EXTRA", model.id)
                            }
                            it.openCurrentForResult(Activity.RESULT_OK, intent)
                        }
                        return
                    }
                    // Expected pending transactions open the payment editor in edit-pending mode.
                    // The direction is DirectDebit only when the expected type is DIRECT_DEBIT;
                    // any other type gives Credit.
                    if (model.expected && model.typeRaw == TransactionType.PENDING.toRawValue()) {
                        val direction = if (model.toExpectedTransactionType() == ExpectedTransactionType.DIRECT_DEBIT)
                            PaymentViewModel.PaymentDirection.DirectDebit
                        else
                            PaymentViewModel.PaymentDirection.Credit
                        PaymentFragment.openPaymentWithModel(
                            NavigationContexts().ReplaceNavigation(),
                            model.toPaymentViewModel(false).copy(
                                startModeType = PaymentViewModel.StartModeType.START_EDIT_PENDING_PAYMENT_MODE,
                                paymentDirection = direction,
                            ),
                        )
                    } else if (model.account?.isOffline == true) {
                        // Reached only when isOffline is true, which requires a non-null account,
                        // so account!! holds here. The false argument marks this as an edit, where
                        // the duplicate action below passes true.
                        startActivity(
                            CreateOfflineTransactionActivity.createIntent(
                                activity!!,
                                model.account!!.id,
                                model.id,
                                false,
                            ),
                        )
                    } else {
                        // Attachment linking is requested only on SEARCH_TO_LINK_ATTACHMENT. The
                        // state cast requires a non-null presenter whose state is a
                        // TransactionListPresenterState.
                        TransactionDetailsFragment.navigate(
                            navigationContext = NavigationContexts().ReplaceNavigation(),
                            transactionId = model.id,
                            shouldShowContractSuggestion = true,
                            linkAttachmentToTransactionId = screenExtra == ScreenType.SEARCH_TO_LINK_ATTACHMENT,
                            docutainAccessKey = (presenter?.presenterState as TransactionListPresenterState).docutainAccessKeyForLinkingAttachment,
                        )
                    }
                }

                is Account2 -> {
                    // Accounts open their settings by identifier, not by id.
                    AccountSettingsFragment.open(
                        NavigationContexts().ReplaceNavigation(), model.identifier,
                    )
                }

                is List<*> -> {
                    // Each element is cast to a transaction, so any other element type throws in
                    // map. Only the ids are parked, under the tagging process, and the tags screen
                    // gets the ticket instead of the list.
                    @Suppress("UNCHECKED_CAST")
                    val parkedTransactionsIds = dataParkingLot.storeForProcess((model as List<SITTransaction>).map { it.id }, ParkingProcess.TRANSACTIONS_IDS_FOR_TAGGING_PROCESS)
                    EditTransactionTagsFragment.start(
                        navigationContext = NavigationContexts().ReplaceNavigation(),
                        forExistingTransactionIdsParkingTicket = parkedTransactionsIds,
                    )
                }
                is CategoryNavigationModel -> {
                    // Request code 123 sends the selection back through the second branch of
                    // onActivityResult, where the presenter receives the assigned categories.
                    CategorySelectionScreen.launchWithModel(
                        navigationContext = NavigationContexts().ReplaceNavigation(requestCode = 123),
                        navigationModel = model,
                        viewMode = CategorySelectionMode.TransactionCategorization,
                    )
                }

                is NavigateCategorySelectionModel -> {
                    // A null transactionId is looked up as an empty string. If no transaction is
                    // found, nothing happens.
                    this@TransactionListFragment.presenter?.findTransaction(model.transactionId ?: "")?.also { transaction ->
                        val category = transaction.category
                        // The category's existing rules are converted to kernel rules, and a rule
                        // derived from the transaction itself, if there is one, is appended last.
                        // No category or no rules gives an empty list.
                        val customRules: MutableList<CustomRule> =
                            category?.rules?.map { it.toKernelRule() }?.toMutableList() ?: ArrayList()

                        transaction.toCustomRule()?.also {
                            customRules.add(it)
                        }

                        // Navigation happens only when the model carries a category id.
                        model.categoryId?.also { categoryId ->
                            CustomRulesScreen.navigateTo(
                                navigationContext = NavigationContexts().ReplaceNavigation(),
                                categoryId = categoryId,
                                customRules = customRules,
                                transactionId = model.transactionId,
                                customRulesActivityAccessEnum = AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN,
                            )
                        }
                    }
                }

                is String -> {
                    // Command strings other than the two below are ignored.
                    when (model) {
                        "NAVIGATE_CLOSE" -> {
                            navigationHost?.replaceCurrent()
                        }

                        "NAVIGATE_CLOSE_APP" -> {
                            // Same cast requirement as the details branch. If no activity can
                            // handle the URI, the exception is swallowed and exitApp still runs.
                            val docutainAccessKey = (presenter?.presenterState as TransactionListPresenterState).docutainAccessKeyForLinkingAttachment
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("Docutain://ConnectDocument?AccessKey=$docutainAccessKey"),
                                    ),
                                )
                            } catch (_: ActivityNotFoundException) {
                            }
                            exitApp()
                        }
                    }
                }

                is File -> {
                    // Shares an exported file through a chooser. The MIME type is picked from the
                    // file name by the checks below.
                    val intent = Intent(Intent.ACTION_SEND)
                    // Any name containing ".pdf" anywhere is sent as PDF, one containing ".json"
                    // as JSON. Every other file is labelled application/csv.
                    if (model.name.contains(".pdf")) {
                        intent.type = "application/pdf"
                    } else if (model.name.contains(".json")) {
                        intent.type = "application/json"
                    } else {
                        intent.type = "application/csv"
                    }
                    // The authority string must match a FileProvider declared by the app.
                    // FileProvider.getUriForFile throws IllegalArgumentException for a file
                    // outside its configured paths.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity!!, "com.norvonor.veldadex.android.provider", model))
                    // Without this read grant, the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

                    try {
                        startActivity(
                            Intent.createChooser(
                                intent,
                                resources.getString(R.string.share_chooser_title),
                            ),
                        )
                    } catch (_: ActivityNotFoundException) {
                        // When starting the chooser fails with ActivityNotFoundException, the user
                        // sees an export failure toast and the fragment stays put.
                        infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                    }
                }

                is Pair<*, *> -> {
                    when {
                        // Pairs are matched by the types of both elements, so a TransactionAction
                        // paired with something other than a transaction falls through to else.
                        model.first is TransactionAction && model.second is SITTransaction -> {
                            // Of the swipe actions, only GO_TO_FINANCIAL_PLAN and
                            // DUPLICATE_TRANSACTION lead anywhere from here.
                            if (model.first == TransactionAction.GO_TO_FINANCIAL_PLAN) {
                                FinancialPlanFragment.show(
                                    NavigationContexts().ReplaceNavigation(),
                                    (model.second as SITTransaction).id,
                                    FinancialPlanSource.TRANSACTIONS_LIST,
                                )
                            } else if (model.first == TransactionAction.DUPLICATE_TRANSACTION) {
                                // account!! requires the transaction to have an account.
                                // duplicate=true opens the offline editor as a copy rather than an
                                // edit.
                                startActivity(
                                    CreateOfflineTransactionActivity.createIntent(
                                        activity!!,
                                        (model.second as SITTransaction).account!!.id,
                                        (model.second as SITTransaction).id,
                                        duplicate = true,
                                    ),
                                )
                            }
                        }

                        // Each displayable metadata entry of the contract becomes a (type, string)
                        // pair, in map iteration order, and is handed to plan creation.
                        model.first is SITFinancialPlan && model.second is Contract -> {
                            val navigationContext = NavigationContexts().ReplaceNavigation()
                            val financialPlan = model.first as SITFinancialPlan
                            val enums = (model.second as Contract).displayableMetaData.values.map {
                                it.type to it.string
                            }
                            CreateFinancialPlanFragment.launch(
                                navigationContext,
                                financialPlan,
                                FinancialPlanSource.PLAN_DETAILS,
                                enums,
                                false,
                            )
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }

    companion object {

        /**
         * Writes the arguments under the same keys that onViewCreated and screenExtra read back. A
         * null title or access key is stored as null and read back as null.
         */
        fun start(
            navigationContext: NavigationContext,
            filter: TransactionFilter,
            screen: ScreenType,
            title: String? = null,
            docutainAccessKey: String? = null,
        ) {
            BaseFragment.navigate(
                navigationContext,
                TransactionListFragment::class.java,
                Bundle().apply {
                    putSerializable("TRANSACTION_FILTER_EXTRA", filter)
                    putSerializable("SCREEN_EXTRA", screen)
                    putString("TITLE_EXTRA", title)
                    putString("DOCUTAIN_ACCESS_KEY_EXTRA", docutainAccessKey)
                },
            )
        }
    }
}
