/*
 * Runs a swipeable card stack of suggested contracts and writes the user's choices to the
 * financial plan repository. Init attaches the view and loads the suggestions for contractIds.
 * Each onResume2 publishes the menu state, rebuilds the menu subscription, and repeats any
 * whitepaper request that had not finished. It then shows either the tutorial or the cards. Card
 * actions mark contracts as regular or dismissed, and closing the screen removes the parked
 * whitepaper and suggestion data before navigating away.
 */
package app.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.data.model.Setting2
import app.data.model.SettingKey
import app.format.token.ParkingTicketStore
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.MenuStateView
import app.model.OpenPdfFileNavigationModel
import app.navigation2.Navigator
import app.util.doNothing
import app.util.financialPlanRepository
import app.util.settingRepository
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import de.veldadex.kernel.banking.Contract
import de.veldadex.ui.interactor.SecurityWhitepaperUseCase
import de.veldadex.ui.view.ContractActionsContainer.ContractActionsListener
import de.veldadex.ui.view.ContractSuggestionsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

@SuppressLint("CheckResult")
class ContractSuggestionsPresenter(private val suggestionsView: ContractSuggestionsView,
                                   private val contractSuggestionsNavigator: Navigator,
                                   private val contractSuggestionsMenuController: MenuStateView<Boolean>,
                                   private val whitepaperUseCase: SecurityWhitepaperUseCase,
                                   private val dataParkingLot: ParkingTicketStore,
                                   private val contractIds: List<String>?,
                                   private val contractsKey: String?,
                                   context: Context,
                                   session: RealmWriter?) : BasePresenter2(session), ContractActionsListener, CardStackListener  {

    private var tutorialSetting: Setting2? = null
    private var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * This is set when the whitepaper is requested and cleared when it arrives; if a pause
     * disposed the request first, onResume2 repeats it.
     */
    private var pendingWhitepaperFileName: String? = null
    /**
     * The presenter is passed as the CardStackListener, so the card callbacks below come from this
     * layout manager.
     */
    private val cardStackLayoutManager = CardStackLayoutManager(context, this)


    override fun onResume2() {
        contractSuggestionsMenuController.publishState(true)
        subscribeMenu()
        // This must follow subscribeMenu, which replaces the disposed composite; otherwise the new
        // request would be added to the disposed one and cancelled at once.
        pendingWhitepaperFileName?.let { onWhitepaperClicked(it) }
        updateTutorialVisibility()
    }

    private fun updateTutorialVisibility() {
        suggestionsView.setup()
        suggestionsView.show2()
        // A cached setting decides directly; without one, the stored tutorial flag is read.
        if (tutorialSetting != null)
        {
            if (tutorialSetting!!.isEnabledFlag) {
                suggestionsView.showCards()
            } else {
                suggestionsView.showTutorial()
            }
        } else {
            val n = session?.settingRepository()?.findOrDefault(SettingKey.ContractSuggestionsTutorialShownBool)
            // The tutorial shows when there is no session, no setting or a false flag; only a true
            // flag shows the cards.
            if (n == null || !n.isEnabledFlag) {
                suggestionsView.showTutorial()
            } else {
                suggestionsView.showCards()
            }
        }
    }

    override fun onPause() {
        disposables.dispose()
    }

    /**
     * Back always closes the suggestions and reports the press as consumed.
     */
    override fun onBackPressed3(): Boolean {
        closeSuggestions()
        return true
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {}

    override fun onCardRewound() {}

    override fun onCardCanceled() {}

    override fun onCardAppeared(view: View, index: Int) {}

    override fun onCardSwiped(direction: Direction) {}

    override fun onCardDisappeared(view: View?, index: Int) {
        // the last suggestion is gone, so the screen is closed
        if (contractIds!!.size - 1 == index) {
            onBackPressed3()
        }
    }

    override fun onIgnoreClicked(contract: BankAccountRecord) {
        // Without a session or repository, the contract is neither dismissed nor removed from the
        // stack.
        this.session?.financialPlanRepository()?.let { repository ->
            repository.setDismissedType(listOf(contract))
            suggestionsView.removeTopCard()
        }
    }

    override fun onAddClicked(contractToAdd: BankAccountRecord) {
        this.session?.financialPlanRepository()?.let { repository ->
            repository.setRegularType(listOf(contractToAdd))
            suggestionsView.removeTopCard()
        }
    }

    /**
     * Adding all marks the whole list as regular and then closes the screen, instead of removing
     * cards one by one.
     */
    override fun onAddAllClicked(contractsToAdd: List<BankAccountRecord>) {
        session?.financialPlanRepository()?.let { repository ->
            repository.setRegularType(contractsToAdd)
            onNoSuggestionsLeft()
        }
    }

    override fun onDetailsClicked(suggestedContract: BankAccountRecord) {
        // The parked map is keyed by contract identifier; without a matching Contract, no
        // navigation happens.
        val contract = dataParkingLot.get<Any>(contractsKey) as Map<String, Contract>?
        val c: Contract? = contract?.get(suggestedContract.identifier)
        if (c != null) {
            contractSuggestionsNavigator.navigate(suggestedContract to c)
        }
    }

    fun onContractEdited(editedSuggestedContractToUpdateId: String) {
        session?.financialPlanRepository()?.let { repository ->
            val contract = repository.findById(editedSuggestedContractToUpdateId)

            if (contract != null) {
                // An unknown id leaves the cards unchanged.
                suggestionsView.updateSuggestedContract(contract)
            }
        }
    }

    override fun onWhitepaperClicked(securityWhitepaperFileName: String) {
        pendingWhitepaperFileName = securityWhitepaperFileName
        (whitepaperUseCase.securityWhitepaper()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    pendingWhitepaperFileName = null
                    // The whitepaper is parked under its own process, so closeSuggestions can
                    // remove it later.
                    contractSuggestionsNavigator.navigate(OpenPdfFileNavigationModel(dataParkingLot.storeForProcess(it, ParkingTicketStore.ParkingProcess.SHOWING_WHITEPAPER_PROCESS),
                            securityWhitepaperFileName,
                            null))
                }.also { disposables.add(it) }).doNothing()
    }

    override fun onNoSuggestionsLeft() {
        closeSuggestions()
    }

    override fun onTutorialDoneClicked() {
        // The flag is saved as true, so later resumes read it and show the cards instead of the
        // tutorial.
        session?.settingRepository()?.setValue(SettingKey.ContractSuggestionsTutorialShownBool, true)
        suggestionsView.showCards()
    }

    private fun subscribeMenu() {
        disposables = CompositeDisposable()
        disposables.add(contractSuggestionsMenuController.actionEvents().subscribe { handleAction(it) })
    }

    private fun closeSuggestions() {
        // Both processes' parked data is removed before navigating away, so nothing parked stays
        // behind after the screen closes.
        dataParkingLot.removeTicketsForProcess(ParkingTicketStore.ParkingProcess.SHOWING_WHITEPAPER_PROCESS)
        dataParkingLot.removeTicketsForProcess(ParkingTicketStore.ParkingProcess.CONTRACT_SUGGESTION_PROCESS)
        contractSuggestionsNavigator.navigate("NAVIGATE_CLOSE")
    }

    private fun loadSuggestedContracts() {
        session?.let {
            // A null result from the repository becomes an empty list of cards.
            suggestionsView.setSuggestedContracts(it.financialPlanRepository()?.findByIds(contractIds!!).orEmpty())
        }
    }

    private fun bindView() {
        suggestionsView.listener = this
        suggestionsView.cardStackLayoutManager = cardStackLayoutManager
    }

    /**
     * This runs after the property initializers above it, so cardStackLayoutManager already exists
     * when bindView uses it.
     */
    init {
        bindView()
        loadSuggestedContracts()
    }

    private fun handleAction(action: MenuAction) {
        when (action) {
            // Choosing Later hides the keyboard and then closes the screen the same way Back does;
            // other actions are ignored.
            MenuAction.ACTION_LATER -> {
                suggestionsView.hideKeyboard()
                onBackPressed3()
            }
            else -> {}
        }
    }
}
