/*
 * Builds the transaction details screen. It reads the launch arguments from the fragment bundle,
 * injects its dependencies, and hands everything to a TransactionDetailsPresenter. Along with them
 * it passes an ActionHandler, through which the presenter asks for navigation. The companion's
 * navigate writes the same bundle keys that onViewCreated reads, so the two must stay in step.
 * ActionHandler picks a destination from the runtime type of each event: tag editing, custom
 * rules, financial plans, file sharing, category selection, or links into an external document
 * app. Screens opened with request codes 123 and 5678 report back through onActivityResult, which
 * asks the presenter to assign the chosen category or to reload the transaction.
 */
package app.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.FileProvider
import app.analytics.AnalyticsEvent
import app.analytics.FinancialPlanScreen
import app.data.model.Transaction2
import app.menu.TransactionMenuController as TransactionDetailsMenuController
import app.navigation2.Navigator
import app.presenter.RulesEditAction
import app.presenter.TransactionDetailsPresenter
import app.format.token.ParkingTicketStore
import app.injection.factories.InformationRelay
import app.di.presenters.AlertQueue
import app.util.argumentOrDefault
import app.util.isGooglePlayServicesAvailable
import app.util.isPackageInstalled
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.ContractFinancialPlanInteractor
import de.veldadex.ui.interactor.TransactionCategoryInteractor
import de.veldadex.ui.interactor.export.CsvExporter
import de.veldadex.ui.interactor.export.JsonExporter
import de.veldadex.ui.interactor.export.PdfExporter
import de.veldadex.ui.model.AccessOrigin
import de.veldadex.ui.model.AddRuleNavigationModel
import de.veldadex.ui.model.TransactionDetailsContractNavigationModel
import de.veldadex.ui.view.CategorySelectionView2.CategorySelectionMode
import de.veldadex.ui.view.alerts.ErrorMessages
import de.veldadex.ui.view.alerts.ToastView
import kotlinx.android.synthetic.main.transaction_details_screen.view.*
import java.io.File

class TransactionDetailsFragment : BaseScreen<TransactionDetailsPresenter>() {
    override val layoutResId = R.layout.transaction_details_screen
    override val menuResId = R.menu.menu_transaction_details

    /**
     * These lateinit fields are filled by Application.component.inject in onCreate, and
     * onViewCreated passes them to the presenter. Reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var informationHub: InformationRelay
    lateinit var categorizeTransactionsUseCase: TransactionCategoryInteractor
    lateinit var createCsvUseCase: CsvExporter
    lateinit var createJsonUseCase: JsonExporter
    lateinit var createPdfUseCase: PdfExporter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before onViewCreated, which is the first place
        // the lateinit fields below are read.
        Application.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each delegate returns its default when the key is absent from the arguments. The key
        // strings must match the ones written by navigate in the companion object.
        val transactionIdExtra by argumentOrDefault("TRANSACTION_EXTRA", "")
        val comesFromCategorizationPreviewExtraKey by argumentOrDefault(
            "COMES_FROM_CATEGORIZATION_PREVIEW_EXTRA_KEY",
            false
        )
        val shouldShowContractLayout by argumentOrDefault(
            "SHOULD_SHOW_CONTRACT_SUGGESTION_LAYOUT",
            false
        )
        val isLinkingDocutainAttachment by argumentOrDefault(
            "LINK_ATTACHMENT_EXTRA",
            false
        )
        val docutainAccessKey by argumentOrDefault(
            "DOCUTAIN_ACCESS_KEY_EXTRA",
            ""
        )

        // menuHandler is given a TransactionDetailsMenuController so that the cast a few lines
        // down succeeds. Assigning a different type here would make that cast throw
        // ClassCastException.
        menuHandler = TransactionDetailsMenuController()

        val detailsView = view.transaction_details_view

        val contractUseCase = ContractFinancialPlanInteractor()

        val navigator = ActionHandler()
        val menuController = menuHandler as TransactionDetailsMenuController
        // refreshHandler is asserted non-null and becomes the presenter's progress bar. If the
        // base screen has not set it yet, this throws NullPointerException.
        val progressBar = refreshHandler!!

        // Whatever getPresenterState yields for the saved bundle goes to the presenter. On a first
        // launch savedInstanceState is null.
        val savedState = getPresenterState(savedInstanceState)

        val isGmsAvailable = context!!.isGooglePlayServicesAvailable()

        // Checks whether the external document app's package is installed. The presenter receives
        // this result next to the Play services check.
        val isDocutainInstalled = context!!.isPackageInstalled("com.infosoft.docutain")

        // Arguments are positional and several neighbours share a type (Booleans, Strings).
        // Swapping two of them would still compile but would mix up the flags, so the order must
        // follow the presenter's constructor.
        val presenter = TransactionDetailsPresenter(
            detailsView,
            transactionIdExtra,
            shouldShowContractLayout,
            comesFromCategorizationPreviewExtraKey,
            isLinkingDocutainAttachment,
            docutainAccessKey,
            createPdfUseCase,
            createCsvUseCase,
            createJsonUseCase,
            contractUseCase,
            categorizeTransactionsUseCase,
            navigator,
            menuController,
            progressBar,
            fab,
            infoAlertQueue,
            analyticsCollector,
            dataParkingLot,
            savedState,
            isGmsAvailable,
            isDocutainInstalled,
            injector,
            blockingScreenLoadingIndicatorManager,
        )
        // Stored in the base class field. ActionHandler later reads state through
        // presenter?.getOrCreateState(), and onActivityResult calls back into it.
        this.presenter = presenter
    }


    /**
     * The Up/home item navigates back and consumes the event. Every other item is left to the base
     * class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigateBack()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Writes the bundle that onViewCreated reads, using the same literal keys. Callers that
         * omit the optional parameters get false for both flags and a null access key.
         */
        fun navigate(
            navigationContext: NavigationContext,
            transactionId: String,
            shouldShowContractSuggestion: Boolean,
            comesFromCategorizationPreview: Boolean = false,
            linkAttachmentToTransactionId: Boolean = false,
            docutainAccessKey: String? = null,
        ) {
            val bundle = Bundle().apply {
                putString("TRANSACTION_EXTRA", transactionId)
                putBoolean("SHOULD_SHOW_CONTRACT_SUGGESTION_LAYOUT", shouldShowContractSuggestion)
                putBoolean("COMES_FROM_CATEGORIZATION_PREVIEW_EXTRA_KEY", comesFromCategorizationPreview)
                putBoolean("LINK_ATTACHMENT_EXTRA", linkAttachmentToTransactionId)
                putString("DOCUTAIN_ACCESS_KEY_EXTRA", docutainAccessKey)
            }
            BaseFragment.navigate(navigationContext, TransactionDetailsFragment::class.java, bundle)
        }
    }

    /**
     * Receives the presenter's loosely typed navigation events and branches on their runtime type.
     * An event matching no branch, null included, is silently ignored.
     */
    private inner class ActionHandler : Navigator {
        override fun navigate(event: Any?) {
            when (event) {
                is Transaction2 -> {
                    // Only a parking token crosses to the tags screen: the transaction id is
                    // parked in dataParkingLot under the tagging process, and the receiving screen
                    // uses the token to get the id list back.
                    val token = dataParkingLot.storeForProcess(
                        listOf(event.identifier),
                        ParkingTicketStore.ParkingProcess.TRANSACTIONS_IDS_FOR_TAGGING_PROCESS
                    )
                    EditTransactionTagsFragment.start(
                        NavigationContexts().ReplaceNavigation(),
                        token
                    )
                }
                is AddRuleNavigationModel -> {
                    // Copies the current custom rules into a mutable list and appends the
                    // suggested rule if there is one. For example, two existing rules plus a
                    // suggestion send three rules to the rules screen. The `!!` throws if the
                    // presenter is null. Nothing happens when the event has no categoryId.
                    val currentRules =
                        presenter?.getOrCreateState()!!.categoryCustomRules.toMutableList()

                    val suggestionRule =
                        presenter?.getOrCreateState()!!.suggestedCustomRule
                    suggestionRule?.let {
                        currentRules.add(it)
                    }

                    event.categoryId?.let { categoryId ->
                        CustomRulesScreen.navigateTo(
                            NavigationContexts().ReplaceNavigation(),
                            categoryId,
                            currentRules,
                            event.transactionId,
                            AccessOrigin.ACCESS_FROM_TRANSACTION_DETAILS_SCREEN
                        )
                    }
                }
                is TransactionDetailsContractNavigationModel -> {
                    // The `!!` requires isThisSuggestedContract to be set. When true, plan
                    // creation opens with the contract's metadata as (type, string) pairs, or an
                    // empty list if the contract or its metadata is null. When false, the existing
                    // plan's details open for result.
                    val shouldShowContractSuggestion = event.isThisSuggestedContract!!
                    if (shouldShowContractSuggestion) {
                        CreateFinancialPlanFragment.launch(
                            NavigationContexts().ReplaceNavigation(),
                            event.financialPlan,
                            FinancialPlanScreen.PLAN_DETAILS,
                            (event.contract?.displayableMetaData?.values ?: emptyList())
                                .map { it.type to it.string },
                            false
                        )
                    } else {
                        // Request code 5678 is answered in onActivityResult by reloading the
                        // transaction.
                        navigationHost?.openScreenForResult(
                            FinancialPlanDetailsFragment::class.java,
                            5678,
                            FinancialPlanDetailsFragment.createArguments(
                                event.financialPlan.identifier,
                                true
                            ),
                        )
                    }
                }
                is File -> {
                    // The exported file is shared through an ACTION_SEND chooser, with a MIME type
                    // picked from its name.
                    val share = Intent(Intent.ACTION_SEND)
                    // The match is anywhere in the name, so any file whose name lacks ".pdf" and
                    // ".json" is shared as CSV.
                    if (event.name.contains(".pdf")) {
                        share.type = "application/pdf"
                    } else if (event.name.contains(".json")) {
                        share.type = "application/json"
                    } else {
                        share.type = "application/csv"
                    }
                    // FileProvider.getUriForFile throws IllegalArgumentException if the file lies
                    // outside the paths configured for this authority.
                    share.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                            activity!!,
                            "com.norvonor.veldadex.android.provider",
                            event
                        )
                    )
                    // Without this grant, the receiving app could not read the content URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // If no activity can take the chooser, the user sees an export failure toast
                    // instead of a crash.
                    try {
                        this@TransactionDetailsFragment.startActivity(
                            Intent.createChooser(
                                share,
                                resources.getString(R.string.share_chooser_title)
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                    }
                }
                is List<*> -> {
                    // Request code 123 routes the result back to the category branch of
                    // onActivityResult.
                    CategorySelectionScreen.launch(
                        NavigationContexts().ReplaceNavigation(requestCode = 123),
                        (event as? List<String>) ?: emptyList(),
                        CategorySelectionMode.TransactionCategorization
                    )
                }
                is String -> {
                    // Two fixed command strings are handled first. Every other string is treated
                    // as a document link or key.
                    when (event) {
                        "NAVIGATE_CLOSE" -> {
                            navigationHost?.replaceCurrent()
                        }
                        "NAVIGATE_EDIT_CATEGORY" -> {
                            // Opens category editing only when the presenter's state holds a
                            // categoryId. Its 5678 result leads to a reload of the transaction.
                            presenter?.getOrCreateState()?.categoryId?.let {
                                EditCategoryDetailsScreen.navigate(
                                    NavigationContexts().ReplaceNavigation(requestCode = 5678),
                                    it,
                                    action = RulesEditAction.STAY_IN_EDIT_CATEGORY_DETAILS_SCREEN
                                )
                            }
                        }
                        else -> {
                            // Anything else is a Docutain link or a bare access key of a Docutain document
                            val newString: String
                            val analyticsValue: String
                            when {
                                (event as String).startsWith("Docutain://ConnectDocument?AccessKey=") -> {
                                    newString = event
                                    analyticsValue = "connected"
                                }
                                (event as String).startsWith("Docutain://ConnectDocument?Veldadex_Object_ID=") -> {
                                    newString = event
                                    analyticsValue = "connect"
                                }
                                else -> {
                                    newString = "Docutain://OpenDocument?AccessKey=${event}"
                                    analyticsValue = "open"
                                }
                            }
                            // Tracking happens before the launch, so the event is recorded even
                            // when launching fails.
                            analyticsCollector.trackEventWithSegmentation(
                                AnalyticsEvent.Docutain.toString(),
                                mapOf("action"   to analyticsValue, "type"     to "transaction", "source"   to "moneyview")
                            )
                            try {
                                this@TransactionDetailsFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newString)))
                            } catch (e: ActivityNotFoundException) {
                                // Docutain is not installed: offer its store page
                                if (newString.contains("Docutain://OpenDocument?AccessKey=") || newString.contains("Docutain://ConnectDocument?Veldadex_Object_ID=")) {
                                    // The negative button does nothing. The positive button tracks
                                    // a "store" action and opens the package's market details
                                    // page.
                                    infoAlertQueue.showAlert(
                                        AlertQueue.InfoAlert(
                                            ErrorMessages.ErrorType.NO_DOCUTAIN,
                                            negativeButtonAction = {},
                                            positiveButtonAction = {
                                                analyticsCollector.trackEventWithSegmentation(
                                                    AnalyticsEvent.Docutain.toString(),
                                                    mapOf("action"   to "store", "type"     to "transaction", "source"   to "moneyview")
                                                )
                                                val intent = Intent(Intent.ACTION_VIEW)
                                                intent.data = Uri.parse("market://details?id=com.infosoft.docutain")
                                                try {
                                                    // This startActivity belongs to the fragment, since
                                                    // the lambda runs outside ActionHandler's own try
                                                    // block.
                                                    startActivity(intent)
                                                } catch (ex: ActivityNotFoundException) {
                                                    // No store client is installed; there is no listing to open
                                                }
                                            }
                                        )
                                    )
                                }
                            }
                            // This check runs after the try/catch, so an access-key connect link
                            // exits the app whether or not its launch succeeded.
                            if (newString.contains("Docutain://ConnectDocument?AccessKey=")) {
                                exitApp()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A RESULT_OK for 123 assigns a category and one for 5678 reloads the transaction. Other
     * codes, and any non-OK result, go to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == 123 && resultCode == Activity.RESULT_OK -> {
                // The extra must be present. Its first element is assigned, so ["a","b"] assigns
                // "a", while an empty list, or a value that is not a List, assigns "".
                if (data?.getSerializableExtra("SELECTED_CATEGORIES") != null) {
                    presenter?.assignCategory(
                        ((data.getSerializableExtra("SELECTED_CATEGORIES") as? List<String>)?.firstOrNull() ?: "")
                    )
                }
            }
            requestCode == 5678 && resultCode == Activity.RESULT_OK -> {
                presenter?.loadTransaction()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
