package app.util

import com.android.billingclient.api.Purchase
import de.veldadex.kernel.licensing.LicenseHandler

/**
 * Always empty.
 */
val LicenseHandler.inAppSkuList
    get() = emptyList<String>()

val LicenseHandler.subsSkuListForUser: List<String>
    get() = this.paywallModel().let {
        it?.let { it.overview(true)?.let { overview ->
            overview.availableGroups?.asSequence()?.map {
                it.products.map { it.identifier }
            }?.fold(listOf<String>()) { acc, list ->
                acc + list
            }
        } ?: listOf() } ?: listOf()
    }

/**
 * Returns the first acknowledged purchase whose sku is one of the
 * user's subscription skus, or null if there is none.
 */
fun LicenseHandler.getExistingPurchase(purchases: List<Purchase>): Purchase? {
    val subscriptions = purchases
        .filter { it.isAcknowledged }
    // Read once here rather than for every purchase checked.
    val skus = subsSkuListForUser
    return subscriptions.firstOrNull { skus.contains(it.sku) }
}
