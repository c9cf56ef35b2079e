/*
 * Runs a request-money screen that turns an amount, a reason and a chosen account into a payment
 * URL and QR code through the banking kernel. Each input callback updates the serializable state,
 * then rebuilds the URL, which refreshes the view and the share menu state. Calling onResume2
 * subscribes to menu actions and to the IBAN account list, and onPause disposes both. The state
 * restores from the constructor argument. Share taps are counted for the analytics event sent when
 * the screen is closed with back.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.banking.mapping.AccountMapper
import app.data.model.Account2
import app.format.token.DecimalFormats
import app.menu.BaseMenuPresenter
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.util.accountRepository
import app.util.disposeObject
import app.util.sortedByGroupSortOrderInformation
import app.util.onListChange
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.Value
import de.veldadex.ui.model.PaymentURLResultViewModel
import de.veldadex.ui.view.PaymentRequestView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.Serializable

class RequestMoneyPresenter(
    private val requestMoneyView: PaymentRequestView,
    private val requestMoneyNavigator: Navigator,
    private val requestMoneyMenuController: MenuStateView<Boolean>,
    private val analyticsCollector: AnalyticsTracker,
    state: Serializable?,
    session: RealmWriter?
) : BasePresenter2(session), PaymentRequestView.PaymentRequestListener {

    /**
     * Replaced with a fresh instance in subscribeToData, because a disposed CompositeDisposable
     * disposes anything later added to it.
     */
    private var subscriptions = CompositeDisposable()
    /**
     * Stays empty until the account list emits, and createPaymentUrl returns early while it is
     * empty.
     */
    private var accounts: List<Account2> = mutableListOf()

    /**
     * Falls back to default state when the argument is null or of another type.
     */
    private var state: RequestMoneyPresenterState = state as? RequestMoneyPresenterState ?: RequestMoneyPresenterState()
    /**
     * Counts share taps, which decide whether analytics reports Share or Dismiss.
     */
    private var shareTapCount = 0;

    init {
        // Registers this presenter to receive the view's input callbacks.
        requestMoneyView.listener = this
    }

    // Serializable presenter state; restored from the state passed to the constructor if present.
    data class RequestMoneyPresenterState(
        val paymentURLResultViewModel: PaymentURLResultViewModel? = null,
        val mantissa: Int? = 0,
        val exponent: Int? = 0,
        val reason: String = "",
        val selectedAccountId: String? = null
    ) :
        Serializable {
        /**
         * Compares all five properties, so two states are equal only when amount, reason, account
         * and URL model all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RequestMoneyPresenterState) return false

            if (paymentURLResultViewModel != other.paymentURLResultViewModel) return false
            if (mantissa != other.mantissa) return false
            if (exponent != other.exponent) return false
            if (reason != other.reason) return false
            if (selectedAccountId != other.selectedAccountId) return false

            return true
        }

        /**
         * Folds each property into the hash with a multiplier of 31, using 0 for a null property.
         */
        override fun hashCode(): Int {
            var result = paymentURLResultViewModel?.hashCode() ?: 0
            result = 31 * result + (mantissa?.hashCode()
                ?: 0)
            result = 31 * result + (exponent?.hashCode()
                ?: 0)
            result = 31 * result + reason.hashCode()
            result = 31 * result + (selectedAccountId?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Callers must first have set paymentURLResultViewModel, mantissa and exponent, since all
     * three are force-unwrapped here.
     */
    private fun updateView() {
        val urlModel = state.paymentURLResultViewModel!!
        requestMoneyView.setQrCodeImage(urlModel.qrCode)
        requestMoneyView.setAmount(
            DecimalFormats.fromScaledLong(
                state.mantissa!!.toLong(),
                state.exponent!!.toLong()
            )
        )
        requestMoneyView.setReason(state.reason)
        requestMoneyView.showAccounts(accounts, state.selectedAccountId)
        // Enables the menu action only with a nonzero mantissa and a selected account, so a
        // mantissa of 0 or no account selection yet keeps it disabled.
        requestMoneyMenuController.publishState((state.mantissa == null || state.mantissa != 0) && state.selectedAccountId != null)
    }

    /**
     * Builds a EUR value from the state's mantissa and exponent and asks the kernel for a payment
     * URL.
     */
    private fun createPaymentUrl() {
        if (accounts.isEmpty()) return
        val api = BankingKernelProvider.bankingAPI

        val paymentURLResultViewModel = api.createPaymentURL(
            Value(
                Decimal(state.mantissa!!.toLong(), state.exponent!!.toLong()), "EUR"
            ),
            state.reason,
            if (state.selectedAccountId == null) AccountMapper.toKernelAccount(accounts[0]) else accounts.first { it.identifier == state.selectedAccountId }
                .let {
                    AccountMapper.toKernelAccount(
                        it
                    )
                }
        )
        // Copies the kernel result into the UI view model kept in state, so it survives state
        // saving and is what share navigates with.
        state = state.copy(
            paymentURLResultViewModel = PaymentURLResultViewModel(
                isSharable = paymentURLResultViewModel.isShareable,
                shareTitle = paymentURLResultViewModel.shareTitle,
                shareMessage = paymentURLResultViewModel.shareMessage,
                paymentUrl = paymentURLResultViewModel.paymentURL,
                qrCode = paymentURLResultViewModel.qrCode,
                shouldShareQrCode = paymentURLResultViewModel.shouldShareQRCode
            )
        )
        updateView()
    }

    // Reports how the request-money screen was left (shared or dismissed).
    private fun trackAnalytics() {
        val params = HashMap<String, String>()

        // Two share taps give result Share and count "2"; no taps give result Dismiss without
        // count or service.
        if (shareTapCount > 0) {
            params["result"] = "Share"
            params["count"] = "$shareTapCount"
            params["service"] = "Android_Unknown"
        } else {
            params["result"] = "Dismiss"
        }

        // Sends only whether a reason was entered and whether the amount is positive, not their
        // values.
        params["reason"] = "${state.reason.isNotEmpty()}"
        params["amount"] = "${state.mantissa!! > 0}"

        analyticsCollector.trackEventWithSegmentation(
            AnalyticsEvent.RequestMoney.toString(), params
        )
    }

    private fun subscribeToData() {
        // A fresh container is needed because onPause disposed the previous one.
        subscriptions = CompositeDisposable()

        subscriptions.add(
            requestMoneyMenuController.actionEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleAction(it)
                })

        // Without a session or repository, only menu actions are observed and no URL is built.
        session?.let {

            it.accountRepository()?.let {

                it.findIbanAccounts(true)?.let {
                    it.onListChange {
                        // Re-sorts and redisplays on every list change, then rebuilds the URL so
                        // it follows the current accounts.
                        accounts = it.sortedByGroupSortOrderInformation()
                        requestMoneyView.showAccounts(accounts, state.selectedAccountId)

                        createPaymentUrl()
                    }
                }
            }
        }
    }

    /**
     * Only the share action is handled; all other menu actions are ignored.
     */
    private fun handleAction(action: BaseMenuPresenter.MenuAction) {
        when (action) {
            BaseMenuPresenter.MenuAction.ACTION_SHARE -> {
                onShareTapped()
            }

            else -> {}
        }
    }

    override fun onResume2() {
        subscribeToData()
        requestMoneyView.show2()
    }

    override fun onPause() {
        // Stops menu and account updates before hiding the view.
        subscriptions.dispose()
        requestMoneyView.hide()
        // Calls disposeObject on each loaded account, though the list itself is kept.
        accounts.forEach { it.disposeObject() }
    }

    override fun onBackPressed3(): Boolean {
        // Tracks analytics before closing so the share count and state are reported; returning
        // true marks the back press as handled.
        trackAnalytics()
        requestMoneyNavigator.navigate("NAVIGATE_CLOSE")
        return true
    }

    override fun onConfirmClicked() {
        requestMoneyView.onCopyClicked()
    }

    /**
     * The scanned value becomes the selected account identifier, and the URL is rebuilt for it.
     */
    override fun onCodeScanned(moneyRequestingAccountId: String) {
        state = state.copy(selectedAccountId = moneyRequestingAccountId)
        createPaymentUrl()
    }

    override fun onCancelClicked() {
        // Redisplays the stored amount so the view discards an unconfirmed edit.
        requestMoneyView.showAmount(
            DecimalFormats.fromScaledLong(
                state.mantissa!!.toLong(),
                state.exponent!!.toLong()
            )
        )
    }

    override fun onDateSelected(mantissa: Int?, exponent: Int?) {
        // A null mantissa is stored as 0, which keeps the share action disabled.
        state = state.copy(
            mantissa = mantissa ?: 0,
            exponent = exponent
        )

        createPaymentUrl()
    }

    /**
     * Only the reason is kept; the selection end is ignored.
     */
    override fun onSelectionChanged(reason: String, newSelectionEnd: Int) {
        state = state.copy(
            reason = reason
        )

        createPaymentUrl()
    }

    fun onShareTapped() {
        // The count increases before navigating, so every tap counts even if sharing is cancelled.
        shareTapCount++
        requestMoneyNavigator.navigate(state.paymentURLResultViewModel)
    }
}
