/*
 * Hosts a payment flow. onViewCreated collects five payment sub-views, adds a dotted progress bar
 * to the toolbar, reads the launch arguments and builds a PaymentPresenter wired to all of them.
 * The presenter sends string transitions to the inner Navigator, which closes the screen, opens
 * the authorization screen with the presenter's current model, or launches the QR scanner or
 * template picker for a result. Those results return through onActivityResult and are handed to
 * the presenter by request code. A model passed in the arguments has its transfer reason stripped
 * of configured regex patterns before the presenter sees it.
 */
package app.screens

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.QrCodeScannerActivity
import app.menu.NextMenuPresenter
import app.menu.ProgressBarPresenter
import app.payment.auth.PaymentPresenter
import app.util.argument
import app.util.argumentOrDefault
import de.veldadex.ui.interactor.CreditorIdentifierResolver
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.interactor.PaymentRecipientSearch
import de.veldadex.ui.interactor.TransactionSaveInteractor
import de.veldadex.ui.model.PaymentViewModel
import de.veldadex.ui.view.DottedProgressBar
import de.veldadex.ui.view.PaymentDirectDebitView
import de.veldadex.ui.view.PaymentReviewPaymentView
import de.veldadex.ui.view.PaymentSelectAccountView
import de.veldadex.ui.view.PaymentSelectAmountView
import de.veldadex.ui.view.PaymentSelectPartnerView
import de.veldadex.util.configuration.AppConfigAccessor
import javax.inject.Inject

class PaymentFragment : BaseScreen<PaymentPresenter>() {

    private val layoutId = R.layout.payment_screen
    private val menuId = R.menu.menu_payment

    @Inject
    lateinit var appConfiguration: AppConfigAccessor

    @Inject
    lateinit var paymentTransactionUseCase: TransactionSaveInteractor

    /**
     * Non-String transitions are ignored, and an unrecognised string throws IllegalStateException.
     */
    inner class Navigator : app.navigation2.Navigator {
        override fun navigate(transition: Any?) {
            if (transition is String) {
                when (transition) {
                    "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                    "NAVIGATE_SCAN_QR_CODE" -> {
                        // Started with REQUEST_CODE_SCAN_QR_CODE so the scanned text comes back
                        // through onActivityResult.
                        val intent = QrCodeScannerActivity.createIntent(activity!!)
                        this@PaymentFragment.startActivityForResult(intent, REQUEST_CODE_SCAN_QR_CODE)
                    }
                    "NAVIGATE_AUTHORIZE_PAYMENT", "NAVIGATE_DELETE_PAYMENT" -> {
                        // Both transitions open PaymentAuthFragment with the view model held in
                        // the presenter's current state, so presenter must be a PaymentPresenter
                        // when they fire.
                        val returnNavigation = NavigationContexts().ReturnNavigation()
                        val paymentState = (presenter as PaymentPresenter).getOrCreateState().paymentState
                        PaymentAuthFragment.navigateTo(returnNavigation, paymentState.paymentViewModel)
                    }
                    "NAVIGATE_SELECT_TEMPLATE" -> {
                        // The request code routes the picker's result to the
                        // REQUEST_CODE_SELECT_TEMPLATE branch of onActivityResult.
                        val returnNavigation = NavigationContexts().ReturnNavigation(requestCode = REQUEST_CODE_SELECT_TEMPLATE)
                        PaymentTemplatePickerFragment.launch(returnNavigation)
                    }
                    else -> throw IllegalStateException("Unknown payment navigation request")
                }
            }
        }
    }

    override val menuResId get() = menuId

    override val layoutResId get() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    /**
     * Runs each configured expression in list order over the output of the previous one, replacing
     * every match with an empty string. An empty list returns the input unchanged. For example,
     * input "Rent REF 42" with the single pattern REF \d+ gives "Rent ". An expression that is not
     * a valid regex makes toRegex throw.
     */
    private fun removeConfiguredPatterns(input: String): String {
        var result = input
        val regexList = appConfiguration.getPaymentTransferReasonCleanupExpressions()
        for (regex in regexList) {
            result = regex.asString.toRegex().replace(result, "")
        }
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        title = ""
        val accountView = requireView().findViewById<PaymentSelectAccountView>(ViewIds.payment_select_account_view)
        val partnerView = requireView().findViewById<PaymentSelectPartnerView>(ViewIds.payment_select_receiver_view)

        val amountView = requireView().findViewById<PaymentSelectAmountView>(ViewIds.payment_select_amount_view)
        val reviewPaymentView = requireView().findViewById<PaymentReviewPaymentView>(ViewIds.payment_review_payment_view)
        val debitView = requireView().findViewById<PaymentDirectDebitView>(ViewIds.payment_direct_debit_view)

        // The progress bar is built here and handed to its presenter, but it is added, centred, to
        // the toolbar only when a toolbar exists.
        val progressBarPresenter = ProgressBarPresenter()
        val progressBar = DottedProgressBar(activity!!)
        progressBarPresenter.setProgressBar(progressBar)
        val toolbarParams = ActionBar.LayoutParams(Gravity.CENTER)
        toolbar?.addView(progressBar, toolbarParams)

        val supportActionBar = (activity as AppCompatActivity).supportActionBar

        // openNewPayment supplies only the direction, and openPaymentWithModel supplies only the
        // model and flag, so either the model or the direction is normally absent. The flag
        // defaults to false.
        val paymentModelArg = argument<PaymentViewModel>(PAYMENT_VIEW_MODEL_ARGUMENT_KEY)
        val fromExistingTransactionArg = argumentOrDefault(PAYMENT_FROM_EXISTING_TRANSACTION_ARGUMENT_KEY, false)
        val paymentDirectionArg = argument<PaymentViewModel.PaymentDirection>(PAYMENT_DIRECTION_EXTRA_KEY)

        // Stays null when no model argument was passed, and the presenter then receives null.
        var paymentModel: PaymentViewModel? = null
        val currentPaymentModel = paymentModelArg.value
        if(currentPaymentModel != null) {
            // Chooses the up icon by start mode. New-payment and select-account-then-review modes
            // show a back arrow, editing a pending payment shows a close icon, and other modes
            // keep the default set by setHomeAsUpEnabled.
            when(currentPaymentModel.startModeType) {
                PaymentViewModel.StartModeType.START_CREATE_NEW_PAYMENT_MODE -> supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_light)
                PaymentViewModel.StartModeType.START_EDIT_PENDING_PAYMENT_MODE -> supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
                PaymentViewModel.StartModeType.SELECT_ACCOUNT_AND_HEAD_TO_REVIEW_MODE -> supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_light)
                else -> {}
            }
            val subject = paymentModelArg.value;
            // A null reason becomes an empty string before cleaning, so the copied model gets a
            // non-null reason.
            val reason = subject?.transferReason ?: ""
           paymentModel = currentPaymentModel.copy(transferReason = removeConfiguredPatterns(reason))
        }

        // NextMenuPresenter is stored in menuHandler while the arguments are evaluated, so the
        // menu handler is set once the presenter exists.
        presenter = PaymentPresenter(
                paymentModel,
                fromExistingTransactionArg.value,
                paymentDirectionArg.value,
                PaymentRecipientSearch(),
                CreditorIdentifierResolver,
                paymentTransactionUseCase,
                FeatureGate,
                infoToastQueue,
                accountView, partnerView, debitView, amountView, reviewPaymentView,
                progressBarPresenter,
                Navigator(),
                analyticsCollector,
                dataParkingLot,
                getPresenterState(savedInstanceState),
                NextMenuPresenter().also { menuHandler = it },
                infoAlertQueue,
                activity!!,
                injector)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only RESULT_OK results are passed on, and other results are dropped. A missing extra makes
     * !! throw. The safe cast means nothing happens when presenter is not a PaymentPresenter.
     * Unknown request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            REQUEST_CODE_SCAN_QR_CODE -> {
                if(resultCode == RESULT_OK) {
                    val paymentRequest = data!!.getStringExtra(QrCodeScannerActivity.getResultExtraKey())!!
                    (presenter as? PaymentPresenter)?.handleScannedQrCode(paymentRequest)
                }
            }
            REQUEST_CODE_SELECT_TEMPLATE -> {
                if (resultCode == RESULT_OK) {
                    val templateId = data!!.getStringExtra("SELECTED_TEMPLATE_ID")!!
                    (presenter as? PaymentPresenter)?.loadTemplate(templateId)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val PAYMENT_DIRECTION_EXTRA_KEY = "PAYMENT_DIRECTION_EXTRA_KEY"
        private const val PAYMENT_VIEW_MODEL_ARGUMENT_KEY = "PAYMENT_VIEW_MODEL"
        private const val PAYMENT_FROM_EXISTING_TRANSACTION_ARGUMENT_KEY = "PAYMENT_FROM_EXISTING_TRANSACTION"

        /**
         * Kept distinct so onActivityResult can tell the scanner's result from the template
         * picker's.
         */
        private const val REQUEST_CODE_SCAN_QR_CODE = 999
        private const val REQUEST_CODE_SELECT_TEMPLATE = 998

        /**
         * Launches a blank payment in the given direction. No view model is passed, so the
         * presenter starts from null.
         */
        fun openNewPayment(navigationContext: NavigationContext,
                           paymentDirection: PaymentViewModel.PaymentDirection) {
            val arguments = Bundle()
            arguments.putSerializable(PAYMENT_DIRECTION_EXTRA_KEY, paymentDirection)
            NAVIGATOR.navigate(navigationContext, PaymentFragment::class.java, arguments)
        }

        /**
         * Launches with a prefilled model whose transfer reason is cleaned in onViewCreated.
         * fromExistingTransaction is passed through to the presenter.
         */
        fun openPaymentWithModel(navigationContext: NavigationContext,
                                 paymentViewModel: PaymentViewModel,
                                 fromExistingTransaction: Boolean = false) {
            val arguments = Bundle()
            arguments.putSerializable(PAYMENT_VIEW_MODEL_ARGUMENT_KEY, paymentViewModel)
            arguments.putSerializable(PAYMENT_FROM_EXISTING_TRANSACTION_ARGUMENT_KEY, fromExistingTransaction)
            NAVIGATOR.navigate(navigationContext, PaymentFragment::class.java, arguments)
        }

    }


}
