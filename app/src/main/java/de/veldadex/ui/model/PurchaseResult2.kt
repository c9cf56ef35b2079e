/*
 * Four purchase or restore failure outcomes, each carrying a camel-case string in value.
 */
package de.veldadex.ui.model

import java.io.Serializable

enum class PurchaseResult2(val value: kotlin.String) : Serializable {
    PurchaseError("purchaseError"),
    PurchaseCancelled("purchaseCancelled"),
    RestoreError("restoreError"),
    RestoreCancelled("restoreCancelled")
}
