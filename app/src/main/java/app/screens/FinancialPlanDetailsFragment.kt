/*
 * Shows the details of one financial plan and routes the user onward from it. The companion packs
 * a plan id, an edit flag, an optional access key and a link-attachment flag into a Bundle, and
 * the argument delegates read them back under the same keys. onViewCreated builds a
 * FinancialPlanDetailsPresenter from those values, the found view, a FinancialPlanMenuController
 * and the base screen's shared services, and gives it a FinancialPlanEventHandler. The presenter
 * moves on by passing a destination object to that handler, whose runtime type picks the next
 * screen, an external app, a store alert or a result for the host.
 */
package app.screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.FinancialPlanScreen
import app.transaction.filter.CompositeTransactionFilter
import app.data.model.BankAccountRecord
import app.di.presenters.AlertQueue.InfoAlert
import app.model.OpenPdfFileNavigationModel
import app.presentation.mapping.viewmodel.FinancialPlanViewModelMapper
import app.menu.FinancialPlanMenuController
import app.navigation2.Navigator
import app.presenter.FinancialPlanDetailsPresenter
import app.util.argument
import app.util.isGooglePlayServicesAvailable
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.CancellationStatusActivity
import com.norvonor.veldadex.android.ui.PdfViewerActivity
import de.veldadex.ui.interactor.CancelContractUseCase
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.model.recurrence.TextTriple
import de.veldadex.ui.view.FinancialPlanDetailsView
import de.veldadex.ui.view.TransactionListView2
import de.veldadex.ui.view.alerts.ErrorMessages

class FinancialPlanDetailsFragment : BaseScreen<FinancialPlanDetailsPresenter>() {

    companion object {
        /**
         * Navigates here through BaseScreen.navigate with a Bundle from createArguments, so both
         * entry points write the same keys.
         */
        fun open(
            navigationContext: NavigationContext,
            financialPlanId: String,
            shouldEditRegularContract: Boolean = false,
            docutainAccessKey: String? = null,
            linkAttachment: Boolean = false
        ) {
            BaseScreen.navigate(
                navigationContext,
                FinancialPlanDetailsFragment::class.java,
                createArguments(financialPlanId, shouldEditRegularContract, docutainAccessKey, linkAttachment)
            )
        }

        /**
         * Each key written here must match the key its argument delegate below reads; a null
         * docutainAccessKey is stored as a null string and later reaches the presenter as null.
         */
        fun createArguments(
            financialPlanId: String,
            shouldEditRegularContract: Boolean = false,
            docutainAccessKey: String? = null,
            linkAttachment: Boolean = false
        ) = Bundle().apply {
            putString("FINANCIAL_PLAN_EXTRA", financialPlanId)
            putBoolean("SHOULD_EDIT_REGULAR_CONTRACT", shouldEditRegularContract)
            putString("DOCUTAIN_ACCESS_KEY_EXTRA", docutainAccessKey)
            putBoolean("LINK_ATTACHMENT_EXTRA", linkAttachment)
        }
    }

    override val layoutResId: Int = R.layout.financial_plan_details_screen

    override val menuResId: Int = R.menu.menu_financial_plan_details

    /**
     * Read when the presenter is built in onViewCreated; a lateinit read before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var financialPlanViewModelObjectMapper: FinancialPlanViewModelMapper

    /**
     * A null result is replaced with an empty id when the presenter is built.
     */
    private val financialPlanIdExtra: String? by argument<String>("FINANCIAL_PLAN_EXTRA")

    /**
     * A null result becomes false when the presenter is built, as does the link-attachment flag.
     */
    private val shouldEditRegularContractExtra: Boolean? by argument<Boolean>("SHOULD_EDIT_REGULAR_CONTRACT")

    private val docutainAccessKeyExtra: String? by argument<String>("DOCUTAIN_ACCESS_KEY_EXTRA")

    private val linkAttachmentExtra: Boolean? by argument<Boolean>("LINK_ATTACHMENT_EXTRA")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, which precedes onViewCreated, where the lateinit mapper is read.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shadows the view parameter with requireView(), so the lookup below goes through the
        // fragment's current root view.
        val view = requireView()

        title = getString(R.string.FinancialPlan_DetailView_Title)
        setHomeAsUpEnabled(true)

        val financialPlanDetailsView = view.findViewById<FinancialPlanDetailsView>(ViewIds.financial_plan_details_view)

        // Stored before the presenter is built because the presenter receives this same handler
        // cast back to FinancialPlanMenuController.
        menuHandler = FinancialPlanMenuController()
        // Nulls from the extras fall back to defaults: a missing id becomes "" and both flags
        // become false. The Play Services check is taken once here, and context!! throws if the
        // fragment has no context.
        presenter = FinancialPlanDetailsPresenter(
            financialPlanIdExtra ?: "",
            CancelContractUseCase(),
            financialPlanDetailsView,
            blockingScreenLoadingIndicatorManager,
            analyticsCollector,
            menuHandler as FinancialPlanMenuController,
            dataParkingLot,
            FinancialPlanEventHandler(),
            getPresenterState(savedInstanceState),
            injector,
            financialPlanViewModelObjectMapper,
            shouldEditRegularContractExtra ?: false,
            context!!.isGooglePlayServicesAvailable(),
            linkAttachmentExtra ?: false,
            docutainAccessKeyExtra
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow is treated as back navigation and consumed by returning true; every
            // other item goes to the base class.
            android.R.id.home -> {
                navigateBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Destinations of a type not listed in the when below are ignored without any effect.
     */
    inner class FinancialPlanEventHandler : Navigator {
        @Suppress("ComplexMethod")
        override fun navigate(destination: Any?) {
            when (destination) {
                is String -> {
                    // "NAVIGATE_DONE" ends with RESULT_OK and "NAVIGATE_CLOSE" replaces the
                    // current screen; any other string is either a Docutain link or is handed to
                    // CancellationStatusActivity.createIntent as it stands.
                    when (destination) {
                        "NAVIGATE_DONE" -> navigationHost?.openCurrentForResult(Activity.RESULT_OK)
                        "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                         else -> {
                            if (destination.startsWith("Docutain://ConnectDocument?AccessKey=") ||
                                destination.startsWith("Docutain://OpenDocument?AccessKey=") ||
                                destination.startsWith("Docutain://ConnectDocument?Veldadex_Object_ID=")
                            ) {
                                val action = when {
                                    destination.startsWith("Docutain://ConnectDocument?AccessKey=") -> "connected"
                                    destination.startsWith("Docutain://OpenDocument?AccessKey=") -> "open"
                                    destination.startsWith("Docutain://ConnectDocument?Veldadex_Object_ID=") -> "connect"
                                    else -> ""
                                }

                                val source = when {
                                    destination.startsWith("Docutain://ConnectDocument?AccessKey=") -> "finapp"
                                    destination.startsWith("Docutain://OpenDocument?AccessKey=") -> "finapp"
                                    destination.startsWith("Docutain://ConnectDocument?Veldadex_Object_ID=") -> "finapp"
                                    else -> ""
                                }

                                val type = when {
                                    destination.startsWith("Docutain://ConnectDocument?AccessKey=") -> "contract"
                                    destination.startsWith("Docutain://OpenDocument?AccessKey=") -> "contract"
                                    destination.startsWith("Docutain://ConnectDocument?Veldadex_Object_ID=") -> "contract"
                                    else -> ""
                                }

                                // Logged before the launch attempt, so the event is recorded even
                                // when no app handles the link.
                                analyticsCollector.trackEventWithSegmentation(
                                    AnalyticsEvent.Docutain.toString(),
                                    mapOf("action" to action, "type" to type, "source" to source)
                                )

                                // app redirect to docutain app
                                try {
                                    // The whole destination string becomes the URI;
                                    // ActivityNotFoundException is thrown when no installed
                                    // activity accepts it.
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(destination)))

                                } catch (e: ActivityNotFoundException) {
                                    // Only the OpenDocument and Veldadex_Object_ID links offer the
                                    // store alert. A failing AccessKey connect link shows nothing.
                                    // The negative button logs a "store" event and opens the store
                                    // listing.
                                    if (destination.startsWith("Docutain://OpenDocument?AccessKey=") ||
                                        destination.startsWith("Docutain://ConnectDocument?Veldadex_Object_ID=")

                                    ) {
                                        // The positive button does nothing beyond closing the
                                        // alert.
                                        infoAlertQueue.showAlert(
                                            InfoAlert(
                                                infoType = ErrorMessages.ErrorType.NO_DOCUTAIN,
                                                positiveButtonAction = {},
                                                negativeButtonAction = {
                                                    analyticsCollector.trackEventWithSegmentation(
                                                        AnalyticsEvent.Docutain.toString(),
                                                        mapOf(
                                                            "action" to "store",
                                                            "type" to "contract",
                                                            "source" to "finapp"
                                                        )
                                                    )

                                                    val storeIntent = Intent(Intent.ACTION_VIEW)
                                                    storeIntent.data = Uri.parse("market://details?id=com.infosoft.docutain")
                                                    try {
                                                        // Inside the negative-button action, so the store is
                                                        // only opened after the user picks that button.
                                                        startActivity(storeIntent)
                                                    } catch (ex: ActivityNotFoundException) {
                                                        // No store client is installed; there is no listing to open
                                                    }
                                                }
                                            )
                                        )

                                    }
                                }

                                // Runs after the launch attempt whether it succeeded or hit
                                // ActivityNotFoundException; other exceptions from startActivity
                                // propagate and skip it.
                                if (destination.startsWith("Docutain://ConnectDocument?AccessKey=")) {
                                    exitApp()
                                }
                            } else
                            startActivity(CancellationStatusActivity.createIntent(activity!!, destination))
                        }

                    }
                }
                is BankAccountRecord -> CreateFinancialPlanFragment.launch(
                        NavigationContexts().ReplaceNavigation(),
                        destination,
                        FinancialPlanScreen.PLAN_DETAILS
                    )
                is TextTriple -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(destination.third)))
                is CancellationRequest -> {
                    // A customer-notifying request goes to provider selection first; otherwise it
                    // goes straight to the cancellation screen. Both replace the current screen.
                    if (destination.notifyCustomer){
                        CancelContractSelectProviderFragment.open(
                            NavigationContexts().ReplaceNavigation(),
                            destination
                        )
                    } else {
                        CancelContractFragment.open(
                            NavigationContexts().ReplaceNavigation(),
                            destination
                        )
                    }

                }
                is OpenPdfFileNavigationModel -> startActivity(PdfViewerActivity.createIntent(activity!!, destination))
                is CompositeTransactionFilter -> TransactionListFragment.start(
                    NavigationContexts().ReplaceNavigation(),
                    destination,
                    TransactionListView2.ScreenType.FINANCIAL_PLAN_CONNECTED_TRANSACTIONS,
                    null
                )
            }
        }
    }
}
