/*
 * Shows exchange rates with their data sources and lets the user refresh them. On each resume it
 * loads a CurrencyConverterModel from the banking API, parks it under
 * CURRENCY_CONVERTER_MODEL_PROCESS with only the ticket kept in state, and pushes its rates and
 * sources to the view. Each exchangeRatesChangedResponses emission repeats that load. A refresh
 * click goes through a PublishProcessor that shows a loading indicator, calls refreshRates on the
 * parked model and closes the indicator. onPause disposes both subscriptions and removes every
 * ticket of that process.
 */
package app.presenter

import app.format.token.ParkingTicketStore
import app.format.token.ParkingTicketStore.ParkingProcess.CURRENCY_CONVERTER_MODEL_PROCESS
import app.injection.factories.ProgressIndicator
import app.navigation2.Navigator
import app.util.doNothing
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CurrencyConverterModel
import de.veldadex.kernel.banking.ExchangeRates
import de.veldadex.ui.view.ExchangeRatesView
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class ConversionRatesPresenter(
        private val conversionRatesView: ExchangeRatesView,
        private val conversionRatesNavigator: Navigator,
        private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
        private val dataParkingLot: ParkingTicketStore,
        savedState: Serializable?
) : BasePresenter<ConversionRatesPresenter.ConversionRatesPresenterState>(null, savedState), ExchangeRatesView.ExchangeRatesListener {
    private val eventSubject = PublishProcessor.create<InstanceFactory>()
    /**
     * Re-reads the store on every access and yields null when the ticket finds nothing or finds an
     * object of another type.
     */
    val currencyConverterModel: CurrencyConverterModel?
        get() {
            val currencyConverterModel = dataParkingLot.get<Any>(getOrCreateState().currencyConverterModelParkingTicket)
            return if (currencyConverterModel is CurrencyConverterModel) currencyConverterModel else null
        }
    /**
     * Recreated in bindSubscriptions because onPause disposes it.
     */
    private var disposables: CompositeDisposable

    init {
        disposables = CompositeDisposable()
        conversionRatesView.setListener(this)
    }

    private fun loadExchangeRates() {
        // A null model from the API is ignored by updateCurrencyConverterModel, so the previously
        // parked model is read instead.
        updateCurrencyConverterModel(BankingKernelProvider.bankingAPI.currencyConverterModel())
        showExchangeRates(currencyConverterModel?.exchangeRates()!!)
    }

    private fun bindSubscriptions() {
        disposables = CompositeDisposable()
        loadExchangeRates()
        // Each emission reruns loadExchangeRates on the main thread; the Unit result goes to a
        // no-op consumer.
        disposables.add(BankingKernelProvider.bankingAPI.exchangeRatesChangedResponses
                .observeOn(AndroidSchedulers.mainThread())
                .map { loadExchangeRates() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConversionRatesFirstNoOpConsumer))
        // The map body runs on the io scheduler, and the argument to Single.just is evaluated
        // there, so refreshRates runs on that thread before the indicator is closed on the main
        // thread.
        disposables.add(eventSubject
                .observeOn(Schedulers.io())
                .map {
                    blockingScreenLoadingIndicatorManager.showDefault()
                    (Single.just(currencyConverterModel?.refreshRates())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { blockingScreenLoadingIndicatorManager.close() }
                    ).doNothing()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConversionRatesSecondNoOpConsumer))
    }

    override fun onPause() {
        disposables.dispose()
        // Releases the parked model; the next resume loads and parks a new one.
        dataParkingLot.removeTicketsForProcess(CURRENCY_CONVERTER_MODEL_PROCESS)
    }

    override fun onResume2() {
        bindSubscriptions()
    }

    override fun createInitialState() = ConversionRatesPresenterState()

    data class ConversionRatesPresenterState(
            val currencyConverterModelParkingTicket: String? = null
    ) : Serializable

    /**
     * Parks the given model and releases the ticket of the previously parked one.
     *
     * @param currencyConverterModel model to park; ignored if null
     */
    fun updateCurrencyConverterModel(currencyConverterModel: CurrencyConverterModel?) {
        if (currencyConverterModel == null) {
            return
        }
        // Removes the old ticket first so repeated loads do not leave earlier models parked.
        if (getOrCreateState().currencyConverterModelParkingTicket != null) {
            (dataParkingLot.remove<Any>(getOrCreateState().currencyConverterModelParkingTicket)).doNothing()
        }
        val currencyConverterModelParkingTicket = dataParkingLot.storeForProcess(currencyConverterModel, CURRENCY_CONVERTER_MODEL_PROCESS)
        updateState(getOrCreateState().copy(
                currencyConverterModelParkingTicket = currencyConverterModelParkingTicket
        ))
    }

    /**
     * method sets exchange rates list and data sources to view
     * @param exchangeRates: object with rates and data sources
     */
    fun showExchangeRates(exchangeRates: ExchangeRates) {
        val rates = exchangeRates.rates
        conversionRatesView.setExchangeRatesList(rates)
        val sources = exchangeRates.sources
        conversionRatesView.setExchangeRateDataSourcesList(sources)
    }

    override fun onDataSourceClicked(dataSourceUrl: String) {
        // The clicked source URL string is passed straight to the navigator.
        conversionRatesNavigator.navigate(dataSourceUrl)
    }

    override fun onRefreshRatesClicked() {
        // A PublishProcessor drops items when nothing is subscribed, so clicks after onPause do
        // nothing.
        eventSubject.onNext(InstanceFactory.event())
    }
}
