/*
 * Three product page kinds, each carrying a lowercase string value.
 */
package de.veldadex.ui.model

import java.io.Serializable

enum class ProductPageType(val value: kotlin.String) : Serializable {
    Teaser("teaser"),
    Overview("overview"),
    Product("product")
}
