/*
 * Decides whether a licensed feature may be used and, if not, requests a paywall and reports the
 * outcome as a FeatureResult stream delivered on the main thread. checkFeature is the core: an
 * enabled feature or allowDirectly yields FeatureAvailable at once. Otherwise it pushes the
 * feature to featureRequests, exposed as requestFeature, and waits for the next paywallEvents
 * item. The account- and bank-based variants only compute allowDirectly.
 */
package de.veldadex.ui.interactor

import app.common.core.Settings
import app.persistence.queryWithRealm
import app.util.accountRepository
import app.common.util.kernel.enabled
import de.veldadex.kernel.licensing.Feature
import de.veldadex.util.queue.Event
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.PublishProcessor

/**
 * Checks whether features are available and requests the paywall otherwise.
 */
object FeatureGate : BaseInteractor() {

    /**
     * FeatureNowAvailableRetry replaces FeatureNowAvailable when forceCheck is set.
     */
    enum class FeatureResult {
        FeatureAvailable,
        PaywallStarted,
        FeatureNotAvailable,
        FeatureNowAvailable,
        FeatureNowAvailableRetry
    }

    interface AccountFeatureSource {
        val accountId: String?
    }

    /**
     * A waiting check takes only the first event from here, then re-reads feature.enabled; events
     * sent before it subscribes are missed.
     */
    private val paywallEvents = PublishProcessor.create<Event>()
    private val featureRequests: PublishProcessor<Feature> = PublishProcessor.create()

    fun requestSubscription() {
        // offer returns false instead of delivering if a current subscriber has no outstanding
        // demand.
        featureRequests.offer(Feature.SUBSCRIPTION)
    }

    val requestFeature: PublishProcessor<Feature>
        get() = featureRequests

    fun checkFeature(
        feature: Feature,
        forceCheck: Boolean = false,
        allowDirectly: Boolean = false
    ): Flowable<FeatureResult> {
        // Evaluated when checkFeature is called, so the paywall request below is sent even if the
        // returned Flowable is never subscribed.
        val request = if (feature.enabled || allowDirectly) {
            Flowable.just(FeatureResult.FeatureAvailable)
        } else {
            // request the paywall and wait for its outcome
            featureRequests.onNext(feature)
            // concat subscribes to paywallEvents only after PaywallStarted; if paywallEvents
            // completes empty, first emits FeatureNotAvailable.
            Flowable.concat(
                Flowable.just(FeatureResult.PaywallStarted),
                paywallEvents.map {
                    if (feature.enabled) {
                        if (forceCheck) FeatureResult.FeatureNowAvailableRetry else FeatureResult.FeatureNowAvailable
                    } else {
                        FeatureResult.FeatureNotAvailable
                    }
                }.first(FeatureResult.FeatureNotAvailable).toFlowable()
            )
        }

        return request.observeOn(AndroidSchedulers.mainThread())
    }

    fun checkFeatureForAccount(
        feature: Feature,
        account: AccountFeatureSource?,
        forceCheck: Boolean = false
    ): Flowable<FeatureResult> {
        val accountId = account?.accountId
        // A null account or accountId yields false, so only feature.enabled decides.
        return checkFeature(feature, forceCheck, isFeatureAvailableForBank(accountId, feature))
    }

    fun checkFeatureForAccounts(feature: Feature, accountIds: List<String>): Flowable<FeatureResult> {
        // Accounts without a linked bank are skipped; a null query result becomes an empty set.
        val bankIds = queryWithRealm {
            it.accountRepository().findByIds(accountIds).mapNotNull { account -> account.linkedBank?.bankID }
        }
        return checkFeatureForBanks(feature, bankIds.orEmpty().toSet())
    }

    fun checkFeatureForAccountId(feature: Feature, accountId: String): Flowable<FeatureResult> {
        val isAvailable = queryWithRealm {
            it.accountRepository().findById(accountId)?.linkedBank?.bankID?.let { bankId ->
                isFeatureAvailableForBank(bankId, feature)
            }
        }
        return checkFeature(feature, allowDirectly = isAvailable ?: false)
    }

    fun checkFeatureForBanks(
        feature: Feature,
        bankIds: Set<String>
    ): Flowable<FeatureResult> {
        // An empty set is never accepted; with ADDLOGIN and the demo bank enabled, {"AA/Demo"}
        // passes but {"AA/Demo","X"} does not.
        val isAccepted = if (bankIds.isNotEmpty()) {
            bankIds.all { bankId -> isFeatureAvailableForBank(bankId, feature) }
        } else {
            false
        }

        return checkFeature(feature, false, isAccepted)
    }

    private fun isFeatureAvailableForBank(bankId: String?, feature: Feature): Boolean {
        // True only for ADDLOGIN, BANKINGFETCH or PAYMENT on "AA/Demo" while the demo bank is
        // enabled.
        return isBankingFeature(feature) && Settings.isDemoBankEnabled() && bankId == "AA/Demo"
    }

    private fun isBankingFeature(feature: Feature): Boolean {
        return when (feature) {
          Feature.ADDLOGIN,
          Feature.BANKINGFETCH,
          Feature.PAYMENT -> true
          else -> false
        }
    }
}
