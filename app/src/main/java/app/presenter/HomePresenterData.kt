package app.presenter

import app.backup.RealmWriter
import app.menu.FabMenuController
import app.data.model.BankLogin
import app.data.model.Setting2
import app.data.model.SettingKey
import app.util.loginRepository
import app.util.settingRepository
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.ui.interactor.ActivityBankingRegistry
import de.veldadex.ui.interactor.GroupOverviewInteractor
import de.veldadex.ui.interactor.TimelineFilterInteractor
import de.veldadex.ui.interactor.WalletInteractor
import de.veldadex.ui.model.HomeDataViewModel
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import io.realm.OrderedRealmCollection
import java.math.BigDecimal

/** The timeline's summary (flag, unread count, balance with currency) and whether its balance is converted. */
internal class TimelineInformation(
    val information: Triple<Boolean, Int, Pair<BigDecimal, String>>,
    val isBalanceConverted: Boolean
)

/** What the home screen shows of the stored accounts, logins and display settings. */
internal class HomeData(
    val viewModel: HomeDataViewModel,
    val pendingLogins: OrderedRealmCollection<BankLogin>,
    val newIntegrationsAvailable: Boolean,
    val detailedAccountDisplayMode: Setting2,
    val shouldHideTimeline: Setting2
)

/** The timeline summary and its conversion state, again on every change of the timeline filter or its transactions. */
internal fun TimelineFilterInteractor.observeTimelineInformation(database: RealmWriter): Flowable<TimelineInformation> =
    // The summaries observe the stored timeline filter: its default is stored first where there is none yet.
    database.settingRepository.getOrCreate(SettingKey.TimelineFilterStringBool).let { Flowables.combineLatest(
        observeFilterSummary(database, BankingKernelProvider.bankingAPI.currencyConverterModel()),
        observeBalanceConversionEnabled(database)
    ) { information, isBalanceConverted -> TimelineInformation(information, isBalanceConverted) } }

/**
 * The account overview with the logins (once loaded), whether new integrations are offered and the
 * two display settings, which are read once.
 */
internal fun GroupOverviewInteractor.observeHomeData(database: RealmWriter): Flowable<HomeData> =
    Flowables.combineLatest(
        observeAccountOverview(database),
        database.loginRepository.findPending(true).asFlowable().filter { it.isLoaded },
        WalletInteractor().isIntegrationNew(database)
    ) { viewModel, logins, integrationNew ->
        HomeData(
            viewModel,
            logins,
            integrationNew,
            database.settingRepository.findOrDefault(SettingKey.IsDetailedAccountDisplayModeEnabled),
            database.settingRepository.findOrDefault(SettingKey.HideTimelineBool)
        )
    }

/** Looks for contract suggestions in the logins parked for the suggestion process (their ids). */
internal fun ActivityBankingRegistry.scan(loginIds: List<Any>) = refreshContracts(loginIds.filterIsInstance<String>())

/**
 * Marks the FAB as offering one action. A tap on a FAB whose menu holds a single item performs that
 * item at once (FabPresenter), so a single-item menu needs no further state here.
 */
internal fun FabMenuController.setSingleAction(singleAction: Boolean) = Unit
