/*
 * For each incoming InstanceFactory, builds one stream of home screen data from eight
 * database-backed sources combined by CombinedStateFunction. It emits only after every source has
 * emitted, then again whenever any of them emits. The InstanceFactory value itself is not used;
 * only the held database and presenter feed the sources.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.SettingKey
import app.util.loginRepository
import app.util.settingRepository
import de.veldadex.ui.interactor.WalletInteractor
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

internal class StateCombineMapper(
    private val database: RealmWriter,
    private val presenter: HomePresenter
) : Function<InstanceFactory, Publisher<HomePresenter.HomeScreenData>> {
    override fun apply(it: InstanceFactory): Publisher<HomePresenter.HomeScreenData> {

        val globalNewsFlowable = presenter.globalNewsUseCase.observe(database)
        // The call with presenter.timelineFilter and the one without are separate streams, filling
        // the second and third slots.
        val newsFlowable = presenter.timelineInfosUseCase.observe(database, presenter.timelineFilter)
        val timelineInfosFlowable = presenter.timelineInfosUseCase.observe(database)
        val openTransactionsFlowable = presenter.homeAccountInformationsUseCase.observe(database)
        // The filter drops login results that are not yet loaded, so the combined stream waits for
        // a loaded list.
        val loginFlowable =
            database.loginRepository.findAll(true).toFlowable().filter { it.isLoaded }

        val integrationNewFlowable =
            WalletInteractor().isIntegrationNew(
                database
            )

        // Flowable.just reads the setting once, when this method runs, so later changes to it do
        // not reach this stream.
        val isDetailedFlowable = Flowable.just(
            database.settingRepository
                .findOrDefault(SettingKey.IsDetailedAccountDisplayModeEnabled)
        )

        val isHiddenOpenPaymentsFlowable = Flowable.just(
            database.settingRepository
                .findOrDefault(SettingKey.HideTimelineBool)
        )

        // Source order must match CombinedStateFunction's parameter order; the two setting streams
        // fill the last two slots.
        val combinedStateFlowable: Flowable<HomePresenter.HomeScreenData> = Flowable.combineLatest(
            globalNewsFlowable,
            newsFlowable,
            timelineInfosFlowable,
            openTransactionsFlowable,
            loginFlowable,
            integrationNewFlowable,
            isDetailedFlowable,
            isHiddenOpenPaymentsFlowable,
            CombinedStateFunction()
        )

        return combinedStateFlowable
    }
}
