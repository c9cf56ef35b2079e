/*
 * Lets the user search for a bank and choose one to add, going back to promoted banks when the
 * search is closed or collapsed. The launch bundle carries a search query and a ticket string.
 * onViewCreated reads both, builds AddBankPresenter around the two bank views and a CountryMenu,
 * and creates the query listener. When the menu's search item is ready, onSearchMenuItemReady
 * attaches that listener to the SearchView and, after a delay, feeds the launch query in through
 * setSearchQuery. Typed queries and the launch query therefore take the same path to
 * presenter.onSearchTextChanged, and AddBankTransitionHandler turns the presenter's transitions
 * into a mail, a navigation or a bank connection.
 */
package app.screens

import android.app.SearchManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import app.menu.CountryMenu
import app.navigation2.Navigator
import app.presenter.AddBankPresenter
import app.util.argumentOrDefault
import app.util.argumentOrThrow
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.BankSearchInteractor
import de.veldadex.ui.interactor.PromotedBanksMapper
import de.veldadex.ui.view.AddBanksView
import de.veldadex.ui.view.PromotedBanksView
import de.veldadex.ui.view.StatusTextView
import de.veldadex.util.LocalizedStrings.AddAccountStrings

/**
 * Screen for searching and adding a bank. It is also the StatusTextView, so the presenter can
 * write a query into the search field through setSearchQuery.
 */
class AddBankScreen : BaseScreen<AddBankPresenter>(), StatusTextView {
    /**
     * Lateinit, so reading it before it is assigned throws. onViewCreated hands it to the
     * presenter, so it must be set by then.
     */
    lateinit var searchBanksUseCase: BankSearchInteractor

    override val layoutResId = R.layout.add_bank_screen
    override val menuResId = R.menu.menu_add_bank
    /**
     * Read lazily through the delegate. A launch without SEARCH_QUERY falls back to the empty
     * string. It also fills the subject of the contact support mail.
     */
    private val searchQueryArg: String? by argumentOrDefault(SEARCH_QUERY, "")

    companion object {
        // Only this ticket string travels in the bundle. The presenter receives it together with
        // dataParkingLot.
        private const val EXTRA_PROMOTED_BANKS_GROUP_PARKING_TICKET_KEY = "PROMOTED_BANKS_GROUP_PARKING_TICKET_EXTRA_KEY"
        private const val SEARCH_QUERY = "SEARCH_QUERY"

        fun launch(
            navigationContext: NavigationContext,
            promotedBanksGroupParkingTicket: String,
            searchQuery: String,
        ) {
            BaseScreen.NAVIGATOR.navigate(
                navigationContext = navigationContext, screenClass = AddBankScreen::class.java,
                bundle = Bundle().apply {
                    putString(EXTRA_PROMOTED_BANKS_GROUP_PARKING_TICKET_KEY, promotedBanksGroupParkingTicket)
                    putString(SEARCH_QUERY, searchQuery)
                }
            )
        }
    }

    /**
     * Stays null until onSearchMenuItemReady runs. While it is null, setSearchQuery does nothing.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // resolve the search query argument right away
        searchQueryArg

        setHomeAsUpEnabled(true)

        title = AddAccountStrings.viewTitle()

        val promotedBanksGroupParkingTicket: String by
            argumentOrThrow(
                EXTRA_PROMOTED_BANKS_GROUP_PARKING_TICKET_KEY,
                IllegalStateException("There must be a promoted banks group passed through the data parking lot.")
            )

        val addBanksView = requireView().findViewById<AddBanksView>(ViewIds.add_banks_view)
        val promotedBanksView = requireView().findViewById<PromotedBanksView>(ViewIds.promoted_banks_view)

        val mapper = PromotedBanksMapper()
        val dataParkingLot = this.dataParkingLot
        val transitionHandler = AddBankTransitionHandler()

        // The same CountryMenu instance is both the screen's menuHandler and the presenter's
        // menuController, so both sides share one object.
        val countryMenu = CountryMenu(context!!)
        menuHandler = countryMenu

        // The screen itself is passed as the search view, so the presenter's setSearchQuery calls
        // land in this class. transitionHandler receives the presenter's navigation requests.
        presenter = AddBankPresenter(
            addBanksView = addBanksView,
            promotedBanksView = promotedBanksView,
            searchBanksUseCase = searchBanksUseCase,
            searchView = this,
            promotedBanksUseCase = mapper,
            dataParkingLot = dataParkingLot,
            addBankNavigator = transitionHandler,
            promotedBanksGroupParkingTicket = promotedBanksGroupParkingTicket,
            savedState = getPresenterState(savedInstanceState),
            analyticsCollector = analyticsCollector,
            menuController = countryMenu,
        )

        // Created after the presenter because submitSearch dereferences presenter with !!.
        // onSearchMenuItemReady attaches this instance to the SearchView.
        searchQueryListener = SearchQueryListener()
    }

    inner class AddBankTransitionHandler : Navigator {
        override fun navigate(transition: Any?) {
            // Transitions that are not strings are ignored.
            if (transition is String) {
                when (transition) {
                    "NAVIGATE_CONTACT_SUPPORT" -> {
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            val mailToUri = "mailto:support@mail.example"
                            data = Uri.parse(mailToUri)
                            putExtra(
                                Intent.EXTRA_SUBJECT, getString(
                                    R.string.AddAccount_BankNotFound_Mail_Subject, searchQueryArg
                                )
                            )
                        }
                        // Lets the user pick an app for the mailto intent. The subject is the
                        // string resource formatted with searchQueryArg, the query the screen was
                        // launched with.
                        startActivity(Intent.createChooser(intent, ""))
                    }
                    "NAVIGATE_CREATE_CASH_ACCOUNT" -> AddCashAccountScreen.showAddCashAccount(NavigationContexts().ReplaceNavigation())
                    "NAVIGATE_CLOSE" -> navigationHost?.replaceCurrent()
                    else -> {
                        // Any other string is the id of the chosen bank, which is connected next.
                        ConnectBankFragment.start(
                            navigationContext = NavigationContexts().ReplaceNavigation(),
                            bankIdOfBankToConnectWith = transition
                        )
                    }
                }
            }
        }
    }

    override fun setSearchQuery(searchString: String?) {
        // Example: with the menu ready, setSearchQuery("abc") puts "abc" into the field with
        // submit set to true. The enabled listener forwards it to submitSearch, and the presenter
        // gets onSearchTextChanged("abc").
        searchView.takeIf { it != null }?.let {
            searchQueryListener!!.disable()
            searchQueryListener!!.enable()
            it.setQuery(searchString, true)
        }
    }

    /**
     * Always reports the event as handled. Its only caller is the listener, and only while
     * enabled.
     */
    private fun submitSearch(query: String): Boolean {
        presenter!!.onSearchTextChanged(query)
        return true
    }

    private inner class SearchQueryListener : SearchView.OnQueryTextListener {
        /**
         * While false, both callbacks return false without calling the presenter, which leaves the
         * event to the SearchView.
         */
        private var enabled = true

        override fun onQueryTextSubmit(query: String): Boolean {
            return if (enabled) {
                submitSearch(query)
            } else {
                false
            }
        }

        override fun onQueryTextChange(query: String): Boolean {
            return if (enabled) {
                submitSearch(query)
            } else {
                false
            }
        }

        fun enable() {
            enabled = true
        }

        fun disable() {
            enabled = false
        }
    }

    private var searchQueryListener: SearchQueryListener? = null

    /**
     * A collapsed search field shows the promoted banks again.
     */
    private fun onSearchCollapsed() {
        // Does nothing if the presenter has not been built yet.
        presenter?.showPromotedBanks()
    }

    override fun onSearchMenuItemReady(searchItem: MenuItem, searchManager: SearchManager, menu: Menu) {
        searchView = MenuItemCompat.getActionView(searchItem) as SearchView

        val searchView = searchView!!
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
        searchView.setIconifiedByDefault(true)
        searchView.queryHint = AddAccountStrings.searchPlaceholderText()
        searchView.setOnQueryTextListener(this.searchQueryListener)

        // Opens the search field right away. The expand listener is attached only afterwards, so
        // this first expansion does not pass through it.
        searchItem.expandActionView()
        searchView.setOnCloseListener {
            presenter!!.showPromotedBanks()
            searchItem.collapseActionView()
            false // false means that the searchView will also close itself
        }
        // Returning true from both callbacks lets the item expand and collapse. A collapse also
        // switches back to the promoted banks.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                onSearchCollapsed()
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }
        })

        // apply the initial search query after a short delay
        searchView.postDelayed({
            // An empty launch query still goes through setSearchQuery and is submitted as empty text.
            val searchString = searchQueryArg
            // By now searchView is set, so setSearchQuery applies the text. A null argument
            // becomes the empty string.
            this@AddBankScreen.setSearchQuery(searchString = searchString ?: "")
        }, 500)
    }
}
