/*
 * Runs the provider-selection step of a contract cancellation flow and branches on the type of the
 * incoming CancellationRequest. In ALL_CONTRACTS_CANCELLATIONS mode it observes the session's
 * cancellable contracts, loads a provider search model once and fills the view with its results.
 * In SINGLE_CONTRACT_CANCELLATION mode it shows a parameter list parked in ParkingTicketStore.
 * Every subscription is created in onResume2 and disposed in onPause, while the selection state
 * sits in a Serializable data class kept in presenterState. View callbacks resolve a
 * CancelContractModel, load its parameters, park them and navigate onward with a new
 * CancellationRequest.
 */
package app.presenter

import android.annotation.SuppressLint
import app.backup.RealmWriter
import app.data.model.BankAccountRecord
import app.format.token.ParkingTicketStore
import app.presentation.mapping.viewmodel.CancelContractProviderViewModelMapper
import app.presentation.mapping.viewmodel.FinancialPlanViewModelMapper
import app.injection.factories.ProgressIndicator
import app.menu.MenuStateView
import app.navigation2.Navigator
import app.util.disposeObject
import app.util.doNothing
import app.util.financialPlanRepository
import app.util.cancelContractModel
import app.util.isCancellationRequested
import app.util.isContract
import app.util.isEndDatePassed
import app.util.runAsync
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.CancelContractModel
import de.veldadex.kernel.banking.CancelContractParameter
import de.veldadex.kernel.banking.CancelContractProvider
import de.veldadex.kernel.banking.CancelContractProviderSearchModel
import de.veldadex.kernel.banking.CancelContractProviderSearchResult
import de.veldadex.ui.interactor.BudgetsInteractor
import de.veldadex.ui.model.AccountAliasInfo
import de.veldadex.ui.model.CancellationRequest
import de.veldadex.ui.model.NameAddressInformation
import de.veldadex.ui.view.CancelContractView3
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * navigationModel is read only when savedPresenterState is missing or of another type. On
 * recreation, the saved state wins.
 */
class CancelContractSelectProviderPresenter(
    private val dataParkingLot: ParkingTicketStore,
    navigationModel: CancellationRequest?,
    private val financialPlansViewDataUseCase: BudgetsInteractor,
    private val cancelContractSelectProviderView: CancelContractView3,
    private val cancelContractSelectProviderNavigator: Navigator,
    private val searchCancelContractProvidersMenuController: MenuStateView<Boolean>,
    private val blockingScreenLoadingIndicatorManager: ProgressIndicator,
    private val financialPlanViewModelObjectMapper: FinancialPlanViewModelMapper,
    private val cancelContractProviderViewModelObjectMapper: CancelContractProviderViewModelMapper, savedPresenterState: Serializable?,
    data: RealmWriter?
) : BasePresenter2(data), CancelContractView3.CancelContractListener {

    /**
     * onContractRemoved sets financialPlanViewModel and clears cancelContractProviderViewModel,
     * and onProviderSelected does the reverse, so at most one of the two is set after either call.
     * searchStringForProviders starts as an empty string so the first search returns the
     * unfiltered provider list.
     */
    data class CancelContractSelectProviderPresenterState(

        val cancelContractNavigationModel: CancellationRequest? = null,

        val financialPlanViewModel: AccountAliasInfo? = null,

        val cancelContractProviderViewModel: NameAddressInformation? = null,

        val searchStringForProviders: String? = ""

    ) : Serializable

    /**
     * Falls back to a fresh default state, with no navigation model, whenever presenterState is
     * null or holds another type.
     */
    private fun getState(): CancelContractSelectProviderPresenterState {
        return presenterState as? CancelContractSelectProviderPresenterState ?: CancelContractSelectProviderPresenterState()
    }

    /**
     * Replaces the whole state object. Callers build it with copy() so that fields they do not
     * touch carry over.
     */
    private fun setState(state: CancelContractSelectProviderPresenterState) {
        presenterState = state
    }

    /**
     * Cached across pause and resume, so the kernel model is fetched at most once while it stays
     * non-null. The search stream and onProviderSelected both read it, and onProviderSelected
     * dereferences it with !!.
     */
    private var searchModel: CancelContractProviderSearchModel? = null

    /**
     * A var, because a disposed CompositeDisposable cannot take new subscriptions; onResume2
     * replaces it each time.
     */
    private var disposables = io.reactivex.disposables.CompositeDisposable()

    override fun onBackPressed3(): Boolean {
        return false
    }

    init {
        // A saved state is restored as is, keeping its search text and selections; otherwise a new
        // state wraps the incoming request.
        setState(savedPresenterState as? CancelContractSelectProviderPresenterState ?: CancelContractSelectProviderPresenterState(navigationModel))
        cancelContractSelectProviderView.setListener(this)
        // ALL mode turns the provider search menu on. SINGLE mode turns it off and disables both
        // the cancel and submit actions. A null or other type changes nothing here.
        when (getState().cancelContractNavigationModel?.type) {
            CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS -> {
                searchCancelContractProvidersMenuController.publishState(true)
            }
            CancellationRequest.CancellationType.SINGLE_CONTRACT_CANCELLATION -> {
                cancelContractSelectProviderView.setCancelEnabled(false)
                cancelContractSelectProviderView.setSubmitEnabled(false)
                searchCancelContractProvidersMenuController.publishState(false)
            }
            else -> {}
        }
    }

    override fun onPause() {
        // Ends every subscription made in onResume2, including the search stream, then passes each
        // contract handed to the view to disposeObject.
        disposables.dispose()
        for (contract in cancelContractSelectProviderView.listOfAddedContracts) {
            disposeObject(contract)
        }
        cancelContractSelectProviderView.hide()
    }

    @SuppressLint("DefaultLocale")
    override fun onResume2() {
        // Fresh container for this resume, because onPause disposed the previous one.
        disposables = io.reactivex.disposables.CompositeDisposable()
        when (getState().cancelContractNavigationModel?.type) {
            CancellationRequest.CancellationType.ALL_CONTRACTS_CANCELLATIONS -> {
                // Without a session, neither the contract list nor the provider search model is
                // loaded, but the search stream below is still subscribed.
                session?.let {
                    disposables.add(
                        financialPlansViewDataUseCase.observeCancellableContracts(it).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { m ->
                            // Contracts that can still be cancelled
                            val cancellableContracts = mutableListOf<BankAccountRecord>()
                            // Keeps plans that are contracts, have not passed their end date, have
                            // no cancellation requested yet and carry a cancel model.
                            m.second.forEach { plan ->
                                if (plan.isContract() && !plan.isEndDatePassed && !plan.isCancellationRequested && plan.cancelContractModel != null) {
                                    cancellableContracts.add(plan)
                                }
                            }
                            // A second pass drops contracts whose metaData or obstID is empty.
                            val contractsWithProviderOrParameters = mutableListOf<BankAccountRecord>()
                            cancellableContracts.forEach { plan ->
                                if (plan.metaData.isNotEmpty() && plan.obstID.isNotEmpty()) {
                                    contractsWithProviderOrParameters.add(plan)
                                }
                            }
                            // The view keeps this list; onPause later disposes its entries and the
                            // search subscriber checks whether it is empty.
                            cancelContractSelectProviderView.listOfAddedContracts = contractsWithProviderOrParameters

                            if (contractsWithProviderOrParameters.isNotEmpty()) {
                                // Submit is allowed only while the search text is blank. For
                                // example, with two contracts and search text "abc", submit stays
                                // disabled.
                                cancelContractSelectProviderView.setSubmitEnabled(getState().searchStringForProviders!!.isBlank())
                            } else {
                                cancelContractSelectProviderView.setSubmitEnabled(false)
                            }
                        }
                    )

                    // Shows the blocking indicator only for the first load. The subscriber closes
                    // it after either an error or a result.
                    if (searchModel == null) {
                        blockingScreenLoadingIndicatorManager.showDefault()
                        disposables.add(
                            BankingKernelProvider.runAsync {
                                // The kernel call runs on the io scheduler. The model is cached on
                                // the main thread before the flatMap searches it with the current
                                // search text, which is empty on a first visit.
                                return@runAsync bankingAPI.cancelContractProviderSearchModel()
                            }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnSuccess { model: CancelContractProviderSearchModel ->
                                    searchModel = model
                                }.flatMap { searchModel.runAsync { this?.search(getState().searchStringForProviders!!) } }
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe { result: CancelContractProviderSearchResult? ->
                                    if (result?.getError() != null) {
                                        // A search error is shown instead of replacing the
                                        // provider list.
                                        cancelContractSelectProviderView.showError(result.getError()!!)
                                    } else {
                                        val providers = result?.getResult()
                                        // With no error, the result's list replaces the providers
                                        // shown in the view.
                                        cancelContractSelectProviderView.listOfCancellationProviders = providers!!
                                    }
                                    blockingScreenLoadingIndicatorManager.close()
                                }
                        )
                    }
                }
            }
            CancellationRequest.CancellationType.SINGLE_CONTRACT_CANCELLATION -> {
                cancelContractSelectProviderView.setSubmitEnabled(false)
                // In this mode the request's iban field carries a parking key, not an account
                // number. The parked value is cast to ArrayList<CancelContractParameter> for the
                // view.
                val params = dataParkingLot.get<Any>(getState().cancelContractNavigationModel!!.iban)
                cancelContractSelectProviderView.listOfCancellationParameters = params!! as ArrayList<CancelContractParameter>
            }
            else -> {}
        }

        // The 500 ms debounce lets only the text that stays unchanged for half a second through.
        // For example, "a" then "ab" typed 300 ms apart give one search, for "ab". The state is
        // updated on the main thread, and then the search itself runs on io.
        disposables.add(searchCancelContractProvidersMenuController.searchEvents().debounce(500, TimeUnit.MILLISECONDS, io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { result -> setState(getState().copy(searchStringForProviders = result)) }
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .switchMap { result ->
                val r = searchModel?.search(
                    result!!
                )
                // Wraps the synchronous search result so switchMap can emit it as a one-item
                // stream.
                io.reactivex.Flowable.just(r)
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { result ->
                cancelContractSelectProviderView.setLoading(getState().searchStringForProviders!!.isBlank())
                if (result?.getError() != null) {
                    cancelContractSelectProviderView.showError(result.getError()!!)
                } else {
                    val providers = result?.getResult()
                    cancelContractSelectProviderView.listOfCancellationProviders = providers!!
                    // Cancel is enabled only when a non-empty search text found no providers. For
                    // example, "xyz" with zero matches enables it, while an empty text or any
                    // match disables it.
                    if (cancelContractSelectProviderView.listOfCancellationProviders.isEmpty()) {
                        cancelContractSelectProviderView.setCancelEnabled(getState().searchStringForProviders!!.length > 0)
                    } else {
                        cancelContractSelectProviderView.setCancelEnabled(false)
                    }
                }

                // Applies the same submit rule as the contract observer, so both streams leave the
                // button in the same state.
                if (cancelContractSelectProviderView.listOfAddedContracts.isNotEmpty()) {
                    cancelContractSelectProviderView.setSubmitEnabled(getState().searchStringForProviders!!.isBlank())
                } else {
                    cancelContractSelectProviderView.setSubmitEnabled(false)
                }
            }
        )

        // The view is shown only after all subscriptions for this resume are set up.
        cancelContractSelectProviderView.show()
    }

    /**
     * Acts on the contract passed in: its mapped view model replaces any provider selection. A
     * contract without a cancel model is ignored.
     */
    override fun onContractRemoved(contract: BankAccountRecord) {
        contract?.let { plan ->
            plan.cancelContractModel?.let { contractModel ->
                setState(
                    getState().copy(
                        financialPlanViewModel = financialPlanViewModelObjectMapper.map(plan),
                        cancelContractProviderViewModel = null
                    )
                )
                // A staging model skips parameter loading and marks a provider as selected without
                // passing a provider object.
                if (contractModel.usesStaging()) {
                    cancelContractSelectProviderView.setProviderSelected(true, null)
                } else {
                    loadParameters(contractModel)
                }
            }
        }
    }

    /**
     * Continues the current request with the chosen parameter parked under a key in the iban
     * field, with immediate set to true. The request's other fields carry over through the
     * Builder.
     */
    override fun onParameterSelected(parameter: CancelContractParameter) {
        val nextCancellationStep = CancellationRequest.Builder(getState().cancelContractNavigationModel)
        nextCancellationStep.iban(dataParkingLot.storeForProcess(parameter, ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS))
        nextCancellationStep.immediate(true)
        cancelContractSelectProviderNavigator.navigate(nextCancellationStep.build())
    }

    /**
     * Mirrors onContractRemoved: the mapped provider replaces any contract selection in the state.
     */
    override fun onProviderSelected(provider: CancelContractProvider) {
        setState(
            getState().copy(
                financialPlanViewModel = null,
                cancelContractProviderViewModel = cancelContractProviderViewModelObjectMapper.map(provider)
            )
        )
        // Staging is decided by the cached search model, not by a per-provider model. In the
        // non-staging path, the provider's model is fetched on io and handed to loadParameters on
        // the main thread.
        if (searchModel!!.usesStaging()) {
            cancelContractSelectProviderView.setProviderSelected(true, provider)
        } else {
            (
                BankingKernelProvider.runAsync { bankingAPI.cancelContractProviderModel(provider!!) }
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe { it -> loadParameters(it) }
            ).doNothing()
        }
    }

    /**
     * A null provider means the contract path. Its model is looked up again by the id of the
     * stored contract view model, so a contract must have been selected before. A non-empty
     * providerId is applied to the model before its parameters load, and an empty one leaves the
     * model unchanged.
     */
    override fun onProviderNameChanged(providerId: String, provider: CancelContractProvider?) {
        session?.let { data ->
            if (provider == null) {
                val model = financialPlanRepository(data).findById(getState().financialPlanViewModel?.id!!)?.cancelContractModel
                if (providerId.isNotEmpty() && model != null) {
                    model.testUseProviderID(providerId)
                }
                loadParameters(model)
            } else {
                (
                    BankingKernelProvider.runAsync {
                        // When a provider is given, its model is fetched from the kernel on io
                        // instead of from the repository.
                        bankingAPI.cancelContractProviderModel(provider)
                    }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe { cancelContractModel ->
                            if (providerId.isNotEmpty() && cancelContractModel != null) {
                                cancelContractModel.testUseProviderID(providerId)
                            }
                            loadParameters(cancelContractModel)
                        }
                ).doNothing()
            }
        }
    }

    /**
     * Does nothing without a session. Otherwise it fetches the model's parameters, closes the
     * indicator in every outcome, and then either shows the error or navigates.
     */
    private fun loadParameters(model: CancelContractModel?) {
        session?.let {
            blockingScreenLoadingIndicatorManager.showDefault()
            model.runAsync { this?.parameters() }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { result ->
                    blockingScreenLoadingIndicatorManager.close()

                    // On error the flow stays on this screen and nothing is parked.
                    if (result?.getError() != null) {
                        cancelContractSelectProviderView.showError(result.getError()!!)
                    } else {
                        val parameters = result?.getResult()!!

                        // Several parameters lead to a selection step, a single one is used directly
                        if (parameters.size > 1) {
                            // The parameters and the model are parked separately. Their keys
                            // travel in the iban and contractNumber fields of the next request.
                            val dataKey = dataParkingLot.storeForProcess(
                                parameters,
                                ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS
                            )

                            // A new Builder, unlike onParameterSelected, so none of the current
                            // request's fields are copied into the next step.
                            val nextCancellationStep = CancellationRequest.Builder()
                            nextCancellationStep.type(CancellationRequest.CancellationType.SINGLE_CONTRACT_CANCELLATION)
                            nextCancellationStep.contractNumber(
                                dataParkingLot.storeForProcess(
                                    model,
                                    ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS
                                )
                            )
                            nextCancellationStep.iban(dataKey)
                            nextCancellationStep.notifyCustomer(true)
                            nextCancellationStep.immediate(false)
                            // address and fieldInformation carry whichever of the two view models
                            // the last selection left set; the other one is null.
                            nextCancellationStep.address(getState().financialPlanViewModel)
                            nextCancellationStep.fieldInformation(getState().cancelContractProviderViewModel)
                            cancelContractSelectProviderNavigator.navigate(nextCancellationStep.build())
                        } else {
                            // Only the single entry is parked, so the next step receives one
                            // parameter and not a list.
                            val dataKey = dataParkingLot.storeForProcess(
                                parameters[0],
                                ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS
                            )

                            val nextCancellationStep =
                                CancellationRequest.Builder()
                            nextCancellationStep.type(CancellationRequest.CancellationType.SINGLE_CONTRACT_CANCELLATION)
                            nextCancellationStep.contractNumber(
                                dataParkingLot.storeForProcess(
                                    model,
                                    ParkingTicketStore.ParkingProcess.CANCEL_CONTRACT_PROCESS
                                )
                            )
                            nextCancellationStep.iban(dataKey)
                            // The one-parameter path differs from the multi-parameter path only in
                            // the parked value and in notifyCustomer being false.
                            nextCancellationStep.notifyCustomer(false)
                            nextCancellationStep.immediate(false)
                            nextCancellationStep.address(getState().financialPlanViewModel)
                            nextCancellationStep.fieldInformation(getState().cancelContractProviderViewModel)
                            cancelContractSelectProviderNavigator.navigate(nextCancellationStep.build())
                        }
                    }
                }
        }
    }
}
