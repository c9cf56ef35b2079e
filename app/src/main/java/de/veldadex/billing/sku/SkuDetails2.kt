/*
 * Pairs a product identifier with its price, which is kept as a string.
 */
package de.veldadex.billing.sku

class SkuDetails2(
    val identifier: String,
    val price: String
)
