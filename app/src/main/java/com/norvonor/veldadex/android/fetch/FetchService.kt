/*
 * Runs kernel data fetches on IntentService's worker thread. Callers build intents through the
 * companion factories, which store a FetchType as its ordinal plus optional account id extras.
 * onHandleIntent maps the ordinal back to a FetchType, lets FetchRequestFactory build a request
 * from the type and extras, and hands that request to the injected FetchCoordinator. Injection
 * happens in onCreate, before any intent is handled.
 */
package com.norvonor.veldadex.android.fetch

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.norvonor.veldadex.android.Application
import app.rx.now
import app.fetch.dispatch.FetchCoordinator
import app.fetch.dispatch.FetchRequestFactory
import javax.inject.Inject

class FetchService : IntentService("FetchIntentService") {

    @Inject
    lateinit var runFetchUseCase: FetchCoordinator

    override fun onCreate() {
        super.onCreate()
        // runFetchUseCase is lateinit, so it must be injected here before onHandleIntent touches
        // it.
        Application.component.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        // A missing extra defaults to 0, which selects FETCH_ALL_LOGINS_DATA_FROM_KERNEL. The
        // intent must be non-null.
        val fetchType: FetchType = FetchType.values()[intent!!.getIntExtra(FETCH_TYPE, 0)]
        intent.let {
            // The factory may decline the type and extras by returning null, in which case nothing
            // is fetched.
            val fetcher = FetchRequestFactory.createRequest(fetchType, it.extras) ?: return
            val overallSuccess = runFetchUseCase.fetchKernelData(fetcher).now()
        }
    }

    /**
     * Stored in intents by ordinal, so reordering these values changes what already-built intents
     * request.
     */
    enum class FetchType {
        FETCH_ALL_LOGINS_DATA_FROM_KERNEL,
        FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_TIMELINE,
        FETCH_ALL_LOGINS_DATA_FROM_KERNEL_FOR_AUTO_REFRESH,
        FETCH_SPECIFIC_ACCOUNT_DATA_FROM_KERNEL,
        FETCH_SPECIFIC_ACCOUNTS_DATA_FROM_KERNEL
    }

    companion object {
        fun createIntent(
            context: Context,
            fetchRequestType: FetchType
        ): Intent {
            val intent = Intent(context, FetchService::class.java)
            intent.putExtra(FETCH_TYPE, fetchRequestType.ordinal)
            return intent
        }

        /**
         * Adds a single account id under ACCOUNT_ID; the request factory receives it through the
         * intent extras.
         */
        fun createAccountIntent(
            context: Context,
            fetchRequestType: FetchType,
            accountId: String
        ): Intent {
            val intent = Intent(context, FetchService::class.java)
            intent.putExtra(ACCOUNT_ID, accountId)
            intent.putExtra(FETCH_TYPE, fetchRequestType.ordinal)
            return intent
        }

        /**
         * The ids are copied into an ArrayList because the intent extra takes that type.
         */
        fun createAccountsIntent(
            context: Context,
            fetchRequestType: FetchType,
            accountIds: List<String>
        ): Intent {
            val intent = Intent(context, FetchService::class.java)
            intent.putStringArrayListExtra(ACCOUNT_IDS, ArrayList(accountIds))
            intent.putExtra(FETCH_TYPE, fetchRequestType.ordinal)
            return intent
        }
    }
}

/**
 * Extra keys shared by the factories and by whatever reads the extras when building a request.
 */
const val FETCH_TYPE = "FETCH_TYPE"
const val ACCOUNT_ID = "ACCOUNT_ID"
const val ACCOUNT_IDS = "ACCOUNT_IDS"
