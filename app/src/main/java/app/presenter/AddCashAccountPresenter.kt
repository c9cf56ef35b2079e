/*
 * Runs the screen for adding a cash account. The view reports name edits, currency picks and the
 * add button through its listener, and each report is stored as a new copy of the state through
 * updateState. Each resume fills the view from state and fetches the currency list again. Add
 * creates the account from the stored name and currency, sends two analytics events and navigates
 * on. The state is Serializable, so a passed bundle can bring back the name, currency and list.
 */
package app.presenter

import android.view.View
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.navigation2.Navigator
import app.util.accountRepository
import de.veldadex.ui.interactor.JsonStringFetcher
import de.veldadex.ui.view.NameEditView
import java.io.Serializable

class AddCashAccountPresenter(
    addCashAccountView: NameEditView,
    getCurrenciesForCashAccountsUseCase: JsonStringFetcher,
    analyticsCollector: AnalyticsTracker,
    addCashAccountNavigator: Navigator,
    bundle: Serializable?,
    realmWriter: RealmWriter) : BasePresenter<AddCashAccountPresenter.AddCashAccountPresenterState>(realmWriter, bundle), NameEditView.NameEditListener {

    private val view = addCashAccountView
    private val currenciesUseCase = getCurrenciesForCashAccountsUseCase
    private val analyticsCollector = analyticsCollector
    private val navigator = addCashAccountNavigator

    init {
        // A null bundle starts from the defaults: a blank name, a blank currency and an empty
        // currency list.
        updateState(bundle as AddCashAccountPresenterState? ?: AddCashAccountPresenterState())

        // The listener is registered after the state is set, so callbacks always find a state to
        // copy.
        view.setListener(this)
    }

    override fun onPause() {
        view.hide()
    }

    override fun onResume2() {
        view.setName(getOrCreateState().cashAccountName)
        view.show2()

        // The list is fetched again on every resume and replaces any list restored from the
        // bundle.
        updateState(getOrCreateState().copy(availableCurrencies = currenciesUseCase.fetchStrings().toMutableList()))

        // State is read again after the update, so the view gets the new list together with the
        // current selection.
        view.showCurrencies(getOrCreateState().cashAccountCurrency, getOrCreateState().availableCurrencies)
    }

    override fun onCurrencySelected(currencyCode: String) {
        updateState(getOrCreateState().copy(cashAccountCurrency = currencyCode))
        view.showCurrencies(getOrCreateState().cashAccountCurrency, getOrCreateState().availableCurrencies)
    }

    override fun onNameChanged(enteredName: String) {
        // Only the state changes here; the text came from the view, so nothing is pushed back to
        // it.
        updateState(getOrCreateState().copy(cashAccountName = enteredName))
    }

    override fun onAddClicked() {
        session?.let {
            // The view must also be an Android View for its resources. When the session or the
            // repository is null, no account is created.
            accountRepository(it)?.createOfflineAccount(getOrCreateState().cashAccountName, getOrCreateState().cashAccountCurrency, (view as View).resources)
        }

        // Both events and the navigation run even when no account was created, because they sit
        // outside the session block.
        trackEvent(AnalyticsEvent.AddAccountConnect)
        trackEvent(AnalyticsEvent.AddAccountSuccess)
        navigator.navigate("NAVIGATE_CASH_ACCOUNT_ADDED")
    }

    override fun onBackPressed3(): Boolean {
        return false
    }

    override fun onCurrencyClicked() {
        view.showCurrencyPicker(getOrCreateState().cashAccountCurrency)
        view.hideKeyboard()
    }

    override fun createInitialState(): AddCashAccountPresenterState {
        return AddCashAccountPresenterState()
    }

    private fun trackEvent(event: AnalyticsEvent) {
        val stringMap = HashMap<String, String>()
        // Segmentation always marks cash accounts as "offline". A blank currency is reported as
        // EUR, so "" gives currency=EUR and "USD" gives currency=USD.
        stringMap["bankid"] = "offline"
        stringMap["group"] = "offline"
        stringMap["currency"] = if (getOrCreateState().cashAccountCurrency.isEmpty()) "EUR" else getOrCreateState().cashAccountCurrency
        analyticsCollector.trackEventWithSegmentation(event.toString(), stringMap)
    }

    /**
     * copy() keeps the same MutableList instance, so states made by copy share one currency list
     * until the list is replaced.
     */
    data class AddCashAccountPresenterState(val cashAccountName : String = "",
                                            val cashAccountCurrency: String = "",
                                            val availableCurrencies: MutableList<String> = ArrayList()): Serializable {
    }

    companion object {
    }
}
