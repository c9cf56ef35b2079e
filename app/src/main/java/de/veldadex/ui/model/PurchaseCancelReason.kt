package de.veldadex.ui.model

/**
 * Why a purchase or restore on the paywall ended without a licence.
 */
enum class PurchaseCancelReason {
    PurchaseError,
    PurchaseCancelled,
    RestoreError
}
