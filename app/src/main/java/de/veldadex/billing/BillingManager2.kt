/*
 * Declares the billing contract: a manager that is also a LifecycleObserver, with listener
 * callbacks for setup, messages and loaded SKU details. It also declares a paywall state that
 * holds the display model, purchase status and selected product, both as an object and as an id.
 */
package de.veldadex.billing

import android.app.Activity
import androidx.lifecycle.LifecycleObserver
import de.veldadex.billing.sku.SkuDetails2
import de.veldadex.kernel.licensing.PaywallProduct
import de.veldadex.ui.model.PurchaseResult2
import io.reactivex.disposables.Disposable

/**
 * Purchase results reach the app through listeners added with addListener; connect and
 * launchPurchase only return their Disposable handles.
 */
interface BillingManager2 : LifecycleObserver {
    fun addListener(_listener: PurchaseListener)

    fun connect(): Disposable

    fun launchPurchase(activity: Activity): Disposable

    fun setState(state: PaywallState)

    interface PurchaseListener {
        // The empty default bodies make onSetupFinished and onSkuDetailsLoaded optional for
        // implementers, so only onMessage must be overridden.
        fun onSetupFinished() {
        }

        fun onMessage(message: String)

        fun onSkuDetailsLoaded(listSkuDetails: List<SkuDetails2>) {
        }
    }

    interface PaywallState {
        fun getDisplayModel(): PurchaseResult2

        fun getPurchaseStatus(): String

        fun getSelectedProduct(): PaywallProduct?

        fun getSelectedProductId(): String?

        fun setDisplayModel(value: PurchaseResult2)

        fun setPurchaseStatus(value: String)

        fun setSelectedProduct(value: PaywallProduct?)

        fun setSelectedProductId(value: String?)

    }
}
