/*
 * Drives the add-bank screen, which switches between a promoted-bank list and bank search results
 * for a chosen country. Its State holds the view mode, search text and country, and every handler
 * replaces it with a copy. The state comes from a saved Serializable, or else from the country
 * parked in the ticket store. onResume2 subscribes to search results, countries and menu events,
 * then replays the saved mode; onPause hides both views and disposes those subscriptions. View
 * callbacks end either in a new search or in navigation.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.format.token.ParkingTicketStore
import app.menu.BaseMenuPresenter
import app.menu.CountryMenu
import app.navigation2.Navigator
import app.presenter.AddBankPresenter.State.ViewState
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.BankCountry
import de.veldadex.kernel.banking.PromotedBankParameterType
import de.veldadex.kernel.banking.PromotedBanksGroup
import de.veldadex.ui.interactor.BankSearchInteractor
import de.veldadex.ui.interactor.PromotedBanksMapper
import de.veldadex.ui.model.BankPromotedViewModel
import de.veldadex.ui.model.BankSearchViewModel
import de.veldadex.ui.model.SelectableItemModel
import de.veldadex.ui.view.BankCountryPickerView
import de.veldadex.ui.view.PromotedBanksView2
import de.veldadex.ui.view.StatusTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils
import java.io.Serializable

class AddBankPresenter(
    private val addBanksView: BankCountryPickerView,
    private val promotedBanksView: PromotedBanksView2,
    private val searchView: StatusTextView,
    private val promotedBanksUseCase: PromotedBanksMapper,
    private val searchBanksUseCase: BankSearchInteractor,
    private val dataParkingLot: ParkingTicketStore,
    private val addBankNavigator: Navigator,
    savedState: Serializable?,
    private val analyticsCollector: AnalyticsTracker,
    private val menuController: CountryMenu,
    promotedBanksGroupParkingTicket: String
) : PresenterBase(), BankCountryPickerView.BankCountryPickerListener, PromotedBanksView2.PromotedBanksListener {


    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Saved state wins; otherwise the country parked under SELECTED_COUNTRY_CODE_PARKING_TICKET,
     * possibly none, seeds a State in promoted-banks mode.
     */
    private var state = savedState as State? ?: State(selectedCountry = dataParkingLot.get<SelectableItemModel>(SELECTED_COUNTRY_CODE_PARKING_TICKET))


    /**
     * Read once at construction; if no group is parked, the promoted list stays empty and the
     * title blank.
     */
    private var promotedBanksGroup = dataParkingLot.get<PromotedBanksGroup>(promotedBanksGroupParkingTicket)


    init {
        addBanksView.setListener(this)
        promotedBanksView.setListener(this)


        analyticsCollector.trackEvent(AnalyticsEvent.AddAccountSearch.toString())
    }


    private fun restoreViewState() {
        when (state.viewState) {
            ViewState.SHOWING_PROMOTED_BANKS -> showPromotedBanks()
            ViewState.SHOWING_SEARCH_RESULTS -> {
                val searchText = state.searchString
                // The search string is cleared first because onSearchTextChanged ignores text
                // equal to the stored one; a saved "abc" becomes null, so "abc" differs and the
                // search runs again.
                state = state.copy(searchString = null)
                onSearchTextChanged(searchText)
            }
        }
    }

    private fun hideKeyboard() {
        addBanksView.hideKeyboard()
    }

    private fun resetToPromotedBanks() {
        hideKeyboard()

        // Stores an empty string rather than null, so a later empty text from the search field
        // hits the early return in onSearchTextChanged.
        setSearchState("", ViewState.SHOWING_PROMOTED_BANKS)
        promotedBanksView.show2()
        addBanksView.hide()

    }


    private fun subscribeToData() {
        // A disposed CompositeDisposable disposes anything added to it, so a new one is needed
        // after each onPause.
        disposables = CompositeDisposable()


        // Runs on the calling thread and may pick a default country, which restoreViewState then
        // relies on for its search.
        updateCountries(BankingKernelProvider.bankingAPI.availableCountries())

        disposables.add(
            searchBanksUseCase.observeSearchResults()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.searchText == state.searchString && it.countryCode == state.selectedCountry!!.title }
                .subscribe { it -> this.addBanksView.setAvailableBanks(it) })


        disposables.add(menuController
            .menuEvents()
            .distinctUntilChanged()
            .onBackpressureLatest()
            .map {
                // The event value is not used: each emission maps to the first available country,
                // flagged selected only if it is already the chosen one.
                val country = BankingKernelProvider.bankingAPI.availableCountries().first()
                SelectableItemModel(
                    country.countryCode,
                    country.name,
                    country.emoji,
                    state.selectedCountry != null && state.selectedCountry!!.title == country.countryCode
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Fills the country only when none is chosen; an existing choice is kept and sets
                // the menu icon.
                if (state.selectedCountry == null)
                    state = state.copy(selectedCountry = it)

                menuController.setCountryIcon(state.selectedCountry!!.title!!)
            })

        disposables.add(menuController
            .actionEvents()
            .subscribe {
                // Only the country action opens the country picker; other actions are ignored.
                if (it == BaseMenuPresenter.MenuAction.ACTION_COUNTRY)
                    addBanksView.showCountryPicker()
            })

    }

    private fun disposeSubscriptions() {
        disposables.dispose()
    }


    private fun setSearchState(searchText: String?, viewState: ViewState) {
        state = state.copy(viewState = viewState, searchString = searchText)
    }

    private fun updateCountries(countries: List<BankCountry>) {
        val countryItems = countries.map { country ->
            SelectableItemModel(
                country.countryCode,
                country.name,
                country.emoji,
                state.selectedCountry != null && state.selectedCountry!!.title == country.countryCode
            )
        }

        // Defaults to the first listed country when none is chosen: with countries [A, B] and no
        // choice, A becomes selected.
        state =
            state.copy(selectedCountry = if (state.selectedCountry == null && countryItems.isNotEmpty()) countryItems[0] else state.selectedCountry)

        updatePromotedBanks(state.selectedCountry!!.title!!)

        addBanksView.setAvailableCountries(countryItems)
    }

    private fun updatePromotedBanks(countryCode: String) {
        val promotedBankViewModels =
            promotedBanksGroup?.let { promotedBanksUseCase.toBankItems(it, countryCode) } ?: ArrayList()
        promotedBanksView.setPromotedBanks(ArrayList(promotedBankViewModels))
    }


    /**
     * This method overrides the default implementation and "eats" the back pressed event, where it makes sense.
     * For example when the user is in the search results, back should reset the search view and navigate to an empty promoted bank search.
     *
     * @return true if the event was eaten, false if it should be forwarded or handled accordingly.
     */
    override fun onBackPressed3(): Boolean {
        val eatsBackPressedEvent: Boolean

        when (state.viewState) {
            //fall through of all states by default (return false => event is not eaten)
            ViewState.SHOWING_SEARCH_RESULTS -> {
                eatsBackPressedEvent = true
                showPromotedBanks()
            }

            else -> {
                eatsBackPressedEvent = false
                // Leaving the screen: drops what is parked for the promoted-banks search process
                // and records the end of the search.
                dataParkingLot.removeTicketsForProcess(ParkingTicketStore.ParkingProcess.PROMOTED_BANKS_SEARCH_PROCESS)
                analyticsCollector.trackEvent(AnalyticsEvent.AddAccountSearchEnd.toString())
            }
        }

        return eatsBackPressedEvent
    }


    override fun onPause() {
        addBanksView.hide()
        promotedBanksView.hide()
        // Disposing here stops search results and menu events from reaching the hidden views until
        // onResume2 subscribes again.
        disposeSubscriptions()
    }

    override fun onResume2() {
        // Subscribing before restoring means the search restarted by restoreViewState already has
        // a listener for its results and a default country.
        subscribeToData()
        restoreViewState()

        promotedBanksGroup?.title()?.let { promotedBanksView.setTitle(it) } ?: promotedBanksView.setTitle("")
    }


    override fun onSearchRowClicked() {
        menuController.focusSearch()
    }

    fun showPromotedBanks() {
        resetToPromotedBanks()
        searchView.setSearchQuery("")
    }


    fun onSearchTextChanged(searchText: String?) {
        // Repeated text is ignored, which keeps a restored or reset state from searching twice.
        if (searchText == state.searchString)
            return

        if (StringUtils.isBlank(searchText)) {
            resetToPromotedBanks()

        } else {
            // The keyboard is hidden only on the switch away from the promoted list, not on later
            // text changes while results are shown.
            if (state.viewState == ViewState.SHOWING_PROMOTED_BANKS) {
                hideKeyboard()
            }

            // State is updated before searchBanks so the results filter in subscribeToData accepts
            // the answer.
            setSearchState(searchText, ViewState.SHOWING_SEARCH_RESULTS)

            promotedBanksView.hide()

            addBanksView.show2()

            // The progress stays until a matching result passes the filter in subscribeToData.
            addBanksView.showSearchProgress()

            searchBanksUseCase.searchBanks(searchText, if (state.selectedCountry != null) state.selectedCountry!!.title!! else "")
        }
    }

    override fun onContactSupportClicked() {
        addBankNavigator.navigate(NAVIGATE_CONTACT_SUPPORT)
    }

    override fun onBankSelected(bankSearchViewModel: BankSearchViewModel) {
        if (bankSearchViewModel.isOfflineBank) {
            addBankNavigator.navigate(NAVIGATE_CREATE_CASH_ACCOUNT)
        } else {
            addBankNavigator.navigate(bankSearchViewModel.bankId)
        }
    }

    override fun onCountrySelected(bankCountryViewModel: SelectableItemModel) {


        state = state.copy(selectedCountry = bankCountryViewModel)

        // Parked for WALLET_PROCESS; the constructor reads this ticket when there is no saved
        // state.
        dataParkingLot.putForProcess(
            bankCountryViewModel,
            SELECTED_COUNTRY_CODE_PARKING_TICKET,
            ParkingTicketStore.ParkingProcess.WALLET_PROCESS
        )


        updatePromotedBanks(state.selectedCountry!!.title!!)

        menuController.setCountryIcon(state.selectedCountry!!.title!!)

        // Searches again with the current text for the new country; in promoted-bank mode that
        // text is empty or null.
        searchBanksUseCase.searchBanks(state.searchString, if (state.selectedCountry != null) state.selectedCountry!!.title!! else "")
    }


    override fun onBankSelected(bank: BankPromotedViewModel) {
        if (bank.isThisOfflineBank) {
            addBankNavigator.navigate(NAVIGATE_CREATE_CASH_ACCOUNT)
        } else {
            // A promoted bank either names a bank id to open directly or a search term that is put
            // into the search field; a missing type does nothing.
            when (bank.type) {
                PromotedBankParameterType.BANKID -> addBankNavigator.navigate(bank.value)
                PromotedBankParameterType.SEARCHTERM -> bank.value?.let { searchView.setSearchQuery(it) }
                null -> Unit
            }
        }
    }

    /**
     * Serializable so it can be saved and passed back as savedState; selectedCountry.title holds
     * the country code used for searches and the menu icon.
     */
    data class State(
        val viewState: ViewState = ViewState.SHOWING_PROMOTED_BANKS,
        val searchString: String? = null,
        val selectedCountry: SelectableItemModel? = null
    ) : Serializable {
        enum class ViewState {
            SHOWING_PROMOTED_BANKS,
            SHOWING_SEARCH_RESULTS
        }
    }

    companion object {
        private const val SELECTED_COUNTRY_CODE_PARKING_TICKET = "SELECTED_COUNTRY_CODE_PARKING_TICKET"
        private const val NAVIGATE_CONTACT_SUPPORT = "NAVIGATE_CONTACT_SUPPORT"
        private const val NAVIGATE_CREATE_CASH_ACCOUNT = "NAVIGATE_CREATE_CASH_ACCOUNT"
    }
}
