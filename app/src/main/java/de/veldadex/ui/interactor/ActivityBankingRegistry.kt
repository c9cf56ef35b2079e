package de.veldadex.ui.interactor

import android.annotation.SuppressLint
import app.format.token.ParkingTicketStore as ParkingStore
import app.screens.ContractSuggestionsFragment
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.ui.BaseVeldadexActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the current activity and shows contract suggestions on it once contract data
 * for the given login IDs has been loaded.
 */
@SuppressLint("StaticFieldLeak")
object ActivityBankingRegistry {

    /**
     * The activity on which the contract suggestions are shown.
     */
    private var activity: BaseVeldadexActivity? = null

    /**
     * Holds the subscriptions of the contract data loading.
     */
    private val disposables = CompositeDisposable()

    /**
     * Loads the contract information for the given [contracts] and shows the suggestions on the current activity.
     */
    private fun fetchContractData(contracts: List<String>) {
        disposables.add(
            contractLoader.loadContractsForLoginIds(contracts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { contractData ->

                    // contract suggestions are only shown if there is contract data
                    val currentActivity = activity
                    // The activity is read into a local when data arrives. Nothing is shown if it
                    // was cleared in the meantime or the data is empty.
                    if (currentActivity != null) {
                        if (contractData.isNotEmpty()) {
                            ContractSuggestionsFragment.navigate(
                                currentActivity.NavigationFactory().ExtendedNavigationArgs(),
                                contractData.keys.toList(),
                                activity!!.dataParkingLot.storeForProcess(contractData, ParkingStore.ParkingProcess.CONTRACT_SUGGESTION_PROCESS)
                            )
                        }
                    }
                }
        )
    }

    /**
     * Object properties and the init block run in textual order, so the loader exists before
     * injection runs.
     */
    private val contractLoader = ContractFinancialPlanInteractor()

    init {
        Application.accessor.component.inject(this)
    }

    /**
     * Sets the [BaseVeldadexActivity] on which contract suggestions are shown.
     *
     * @param activity The activity that will show the contract suggestions.
     */
    fun setActivity(activity: BaseVeldadexActivity) {
        // The singleton holds a strong reference to the activity, so every setActivity must be
        // paired with clearActivity when that activity goes away.
        this.activity = activity
    }

    /**
     * Clears the reference to the [activity].
     */
    fun clearActivity() {
        this.activity = null
    }

    /**
     * Loads the contract data for the given [loginIds], unless the list is empty.
     *
     * @param loginIds Identifiers of the logins to load contract data for.
     */
    fun refreshContracts(loginIds: List<String>) {

        // No load is started for an empty list.
        if (loginIds.isEmpty()) {
            return
        }

        fetchContractData(loginIds)
    }
}
