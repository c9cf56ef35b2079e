/*
 * Drives the add-account wallet screen. It loads the wallet model for the current session, shows
 * it, and turns the view's callbacks and menu actions into navigator calls, parking data in the
 * ticket store when the next screen needs it. The expanded or collapsed flag of each section lives
 * in the presenter state. It is saved to SharedPreferences as JSON on pause and read back on
 * resume. On resume, every wallet load pushes an event into a subject, and a sampled stream may
 * then mark the new-integrations group as seen and hide the wallet. Subscriptions made on resume
 * are disposed on pause.
 */
package app.presenter

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.Login
import de.veldadex.kernel.banking.PromotedBankParameter
import de.veldadex.kernel.banking.PromotedBankParameterType
import de.veldadex.kernel.banking.WalletModel
import de.veldadex.kernel.banking.WalletProductGroup
import de.veldadex.ui.interactor.WalletInteractor
import de.veldadex.ui.model.SelectableItemModel
import de.veldadex.ui.view.AddAccountView.AddAccountAdapter.SectionType
import de.veldadex.ui.view.WalletView
import de.veldadex.util.queue.Event
import app.backup.RealmWriter
import app.data.model.KeyValueEntry
import app.persistence.executeWithRealm
import app.format.token.ParkingTicketStore
import app.format.token.ParkingTicketStore.ParkingProcess
import app.menu.BaseMenuPresenter.MenuAction
import app.menu.DoneMenuController
import app.model.PromotedBanksNavigationModel
import app.navigation2.Navigator
import app.util.keyValuePairRepository
import app.util.loginRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable
import java.util.concurrent.TimeUnit

class AddAccountPresenter(
    private val addAccountView: WalletView,
    private val addAccountNavigator: Navigator,
    private val addAccountMenuController: DoneMenuController,
    private val getWalletModelUseCase: WalletInteractor,
    private val dataParkingLot: ParkingTicketStore,
    private val sharedPreferences: SharedPreferences,
    realm: RealmWriter?,
    initialState: Serializable?
) : StatePresenter<AddAccountPresenter.AddAccountPresenterState>(realm, initialState), WalletView.WalletListener {

    /**
     * Latest model delivered by loadWalletModel. It is null until the first load emits, so lookups
     * before then return false or park a null group.
     */
    private var walletModel: WalletModel? = null
    /**
     * A BehaviorSubject replays its last event to each new subscriber. The sampler created in
     * onResume2 therefore still sees an event from before a pause and runs one check in its first
     * window.
     */
    private var eventSubject: BehaviorSubject<Event> = BehaviorSubject.create()

    /**
     * The title of the selected country, or an empty string when none is selected.
     */
    override val searchTerm: String get() = getOrCreateState().selectedCountry?.title ?: ""

    init {
        // Registers this presenter so that clicks and the section queries from the view reach the
        // overrides below.
        addAccountView.listener = this
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears everything parked under the wallet process once the presenter is destroyed.
        dataParkingLot.removeTicketsForProcess(ParkingProcess.WALLET_PROCESS)
    }

    private fun restoreSections() {
        // When nothing is saved yet, the state keeps its current map, which defaults to all four
        // sections expanded.
        sharedPreferences.getString(SECTIONS_ADD_ACCOUNT, null)
            ?.run {
                updateState(
                    getOrCreateState()
                        .copy(headerHashMap = Gson().fromJson(this, HeaderMapTypeToken().type))
                )
            }
    }

    private fun restoreSelectedCountry() {
        // Whatever is parked under the ticket replaces the selection. A missing entry sets it back
        // to null.
        updateState(
            getOrCreateState()
                .copy(selectedCountry = dataParkingLot[SELECTED_COUNTRY_CODE_PARKING_TICKET])
        )
    }

    private fun loadWalletModel() {
        // Without a session nothing is loaded. Each emission replaces walletModel, redraws the
        // view and feeds the sampler.
        session?.let {
            getWalletModelUseCase.loadWalletModels(it)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { walletModel ->
                    this.walletModel = walletModel
                    addAccountView.showWallet(walletModel)

                    eventSubject.onNext(Event())
                }
                ?.let { disposeOnPause(it) }
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun onPause() {
        super.onPause()

        // commit writes synchronously, so the flags are stored before the pause finishes. The lint
        // suppression above covers the use of commit instead of apply.
        sharedPreferences.edit()
            .putString(
                SECTIONS_ADD_ACCOUNT, Gson().toJson(
                    getOrCreateState().headerHashMap
                )
            ).commit()
    }

    override fun onResume2() {
        super.onResume2()

        // Sections are restored before the sampler below reads them through isSectionExpanded.
        restoreSections()
        loadWalletModel()
        restoreSelectedCountry()

        // Menu actions are handled only while resumed, because the subscription is disposed on
        // pause.
        addAccountMenuController.actionEvents().subscribe {
            handleMenuAction(it)
        }.let {
            disposeOnPause(it)
        }

        // Sampling every 3000 ms emits only the newest wallet-loaded event in each window, so
        // repeated reloads trigger a single check. Nothing is emitted for a window without a new
        // event. The Boolean from markNewIntegrationsSeen is ignored; it is called here to record the
        // current group.
        eventSubject.sample(3000, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { WalletInteractor().isIntegrationNew(session).toObservable() }
            .map { it && isSectionExpanded(SectionType.NewIntegrations) }
            .map {
                if (it) {
                    markNewIntegrationsSeen()
                    addAccountView.hideWallet()
                }
            }
            .subscribe()
            .let { disposeOnPause(it) }
    }

    override fun isNewIntegrationsUnseen(): Boolean {
        // A missing model, group or group hash means nothing can be unseen.
        val group = walletModel?.newIntegrations() ?: return false
        val groupHash = group.groupHash() ?: return false
        // The group counts as seen only when an entry with this identifier as key and this hash as
        // value exists. A new hash for the same identifier makes the group unseen again. With no
        // session the lookup is null, which also reports unseen.
        val keyGroupPair = session
            ?.keyValuePairRepository()
            ?.findByKeyAndValue(group.identifier(), groupHash)

        return keyGroupPair == null
    }

    override fun markNewIntegrationsSeen(): Boolean {
        val walletModel = walletModel
        // The entry is written only when the group is unseen. The return value tells whether a
        // write happened.
        if (walletModel != null && isNewIntegrationsUnseen()) {
            // Remember the current new-integrations group so it is not reported again
            app.account.offline.RealmWriter.write {
                it.createNew(KeyValueEntry::class.java).apply {
                    // The check above returned true only when the group and its hash were present
                    // for this model.
                    key = walletModel.newIntegrations()?.identifier()!!
                    value = walletModel.newIntegrations()?.groupHash()!!
                }
            }
            return true
        }
        return false
    }

    override fun createInitialState(): AddAccountPresenterState {
        return AddAccountPresenterState()
    }

    override fun onSectionHeaderClicked(header: SectionType) {
        getOrCreateState()
            .headerHashMap
            .let {
                // Flips the flag, so a true value becomes false and the section collapses. The map
                // is changed in place without updateState and reaches preferences on the next
                // onPause.
                it[header] = !it[header]!!
            }

    }

    private fun handleMenuAction(action: MenuAction) {
        // Opening search parks the top picks' promoted banks and navigates with the returned
        // ticket. Every other action goes to the done target.
        when (action) {
            MenuAction.ACTION_OPEN_SEARCH -> {
                dataParkingLot.storeForProcess(
                    walletModel?.topPicks()?.promotedBanks(),
                    ParkingProcess.PROMOTED_BANKS_SEARCH_PROCESS
                )
                    .let { addAccountNavigator.navigate(PromotedBanksNavigationModel(it)) }
            }
            else -> addAccountNavigator.navigate(NAVIGATE_DONE)
        }
    }

    override fun isSectionExpanded(header: SectionType): Boolean {
        // A missing key counts as collapsed.
        return getOrCreateState().headerHashMap[header] == true
    }

    override fun onWalletGroupSelected(category: WalletProductGroup) {
        val group = category.promotedBanks()!!
        // Offline groups open cash-account creation. Other groups are parked for the
        // promoted-banks search.
        if (group.isOfflineGroup) {
            addAccountNavigator.navigate(NAVIGATE_CREATE_CASH_ACCOUNT)
        } else {
            dataParkingLot.storeForProcess(category.promotedBanks(), ParkingProcess.PROMOTED_BANKS_SEARCH_PROCESS).let {
                addAccountNavigator.navigate(PromotedBanksNavigationModel(it))
            }
        }
    }

    override fun onPromotedBankSelected(promotedBankParameter: PromotedBankParameter) {
        // BANKID navigates by the bank id, unless the banking API reports an offline login for it.
        // SEARCHTERM parks the top-picks group and passes the bank name as the search term.
        when (promotedBankParameter.type) {
            PromotedBankParameterType.BANKID -> {
                val bankId = promotedBankParameter.value
                if (BankingKernelProvider.bankingAPI.parameterForBankID(bankId).isOfflineLogin) {
                    addAccountNavigator.navigate(NAVIGATE_CREATE_CASH_ACCOUNT)
                } else {
                    addAccountNavigator.navigate(promotedBankParameter.value)
                }
            }

            PromotedBankParameterType.SEARCHTERM -> {
                val group = walletModel?.topPicks()?.promotedBanks()
                val groupStore = dataParkingLot.storeForProcess(group, ParkingProcess.PROMOTED_BANKS_SEARCH_PROCESS)
                val top = PromotedBanksNavigationModel(
                    groupStore,
                    promotedBankParameter.bankName
                )
                addAccountNavigator.navigate(top)
            }
        }
    }

    override fun onLoginSelected(login: Login) {
        addAccountNavigator.navigate(login)
    }

    override fun onLoginRemoved(login: Login) {
        // Only logins with a database id are deleted. The reload redraws the wallet and pushes a
        // new event to the sampler.
        login.databaseID?.run {
            session?.let { it.loginRepository()?.deleteById(this) }
            loadWalletModel()
        }
    }

    /**
     * Gives Gson the full generic map type, so the restored JSON becomes a HashMap with
     * SectionType keys.
     */
    private class HeaderMapTypeToken : TypeToken<HashMap<SectionType, Boolean>>()

    /**
     * Serializable so it can be kept by StatePresenter and passed back in as initialState.
     */
    data class AddAccountPresenterState(
        val selectedCountry: SelectableItemModel? = null,
        val headerHashMap: HashMap<SectionType, Boolean> = hashMapOf(
            SectionType.NewIntegrations to true,
            SectionType.Pending to true,
            SectionType.TopPicks to true,
            SectionType.Categories to true
        )
    ) : Serializable

    companion object {
        /**
         * Key of the saved section flags in SharedPreferences.
         */
        private const val SECTIONS_ADD_ACCOUNT = "SECTIONS_ADD_ACCOUNT"
        private const val SELECTED_COUNTRY_CODE_PARKING_TICKET = "SELECTED_COUNTRY_CODE_PARKING_TICKET"
        private const val NAVIGATE_DONE = "NAVIGATE_DONE"
        private const val NAVIGATE_CREATE_CASH_ACCOUNT = "NAVIGATE_CREATE_CASH_ACCOUNT"
    }

}
