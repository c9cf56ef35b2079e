package app.fetch.dispatch

import app.data.model.Account2
import app.data.model.SettingKey
import app.data.model.settingForKey
import app.persistence.createSingle
import app.util.isOffline
import app.util.loginRepository
import app.util.maxDate
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.FetchAccountDataContext
import de.veldadex.kernel.banking.FetchRequest
import de.veldadex.kernel.banking.SessionType
import de.veldadex.ui.interactor.BaseInteractor
import de.veldadex.util.Optional
import io.reactivex.Single
import java.util.Calendar
import java.util.Date

class FetchLoginsInteractor : BaseInteractor() {

    /**
     * @param forceRefresh refresh all online accounts, including those excluded from the global refresh
     * @param skipIfRunning if set, do nothing while kernel sessions are running, and only fetch accounts
     *   whose last refresh was more than 8 hours ago
     */
    fun fetchForLogins(loginIds: List<String>, fullFetch: Boolean, skipIfRunning: Boolean, forceRefresh: Boolean): Single<Optional<FetchAccountDataContext>> =
        when {
            // With skipIfRunning, any open kernel session of any type cancels the fetch, which
            // then returns empty immediately.
            skipIfRunning && BankingKernelProvider.bankingAPI.numberOfSessions("", "", SessionType.ANY, null) != 0L -> Single.just(Optional.empty<FetchAccountDataContext>())
            else -> createSingle<Optional<FetchAccountDataContext>> { database, emitter ->
                val accounts = loginRepository(database).findByIds(loginIds).flatMap { it.accounts }
                        .filter { !(it.isOffline) && !it.isClosed && it.isActive && !it.isDeleted }
                        .filter { forceRefresh || !it.settingForKey(SettingKey.AccountExcludedFromGlobalRefresh).boolValue }
                        .filterNot {
                            // The age check applies only to skip-if-running calls without force.
                            // An account refreshed 3 hours ago is skipped; one refreshed 9 hours
                            // ago, or never, is fetched.
                            if (!forceRefresh && skipIfRunning) {
                                val lastRefresh = lastFetchDate(it)
                                val eightHoursAgo = Calendar.getInstance()
                                eightHoursAgo.add(Calendar.HOUR, -8)
                                // dates before this cutoff count as never fetched
                                (lastRefresh != null) && !lastRefresh.before(Date(46051200000L)) && !lastRefresh.before(eightHoursAgo.time)
                            } else false
                        }
                        .mapNotNull { FetchRequestFactory.buildRequest(it, null) }

                // startFetch returns null when no account qualifies, and the kernel is then not
                // called.
                emitter.onSuccess(Optional.of(startFetch(accounts, fullFetch)))
            }.flatMap(StartContextResolver)
        }

    private fun startFetch(fetchRequests: List<FetchRequest>, fullFetch: Boolean): FetchAccountDataContext? {

        if (fetchRequests.isEmpty()) {
            return null;
        }

        val fetchAccountDataContext = FetchAccountDataContext(fullFetch)
        BankingKernelProvider.bankingAPI.fetch(ArrayList(fetchRequests), fetchAccountDataContext)
        return fetchAccountDataContext
    }

    private fun lastFetchDate(account: Account2): Date? {
        // timestampSeconds is in seconds, so 60 becomes Date(60000). Converting to Long before
        // multiplying keeps large values from overflowing. A missing value falls back to the
        // epoch.
        val date = account.balanceTimestamp.maxDate(account.timestampSeconds?.let { Date(it.toLong()*1000) } ?: Date(0))
        // The epoch or earlier counts as no fetch date, so the account is treated as never
        // fetched.
        return if (date != null && date.after(Date(0))) date else null
    }
}
