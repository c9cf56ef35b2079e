/*
 * Two purchase actions, each with a lowercase string in value.
 */
package de.veldadex.ui.model

import java.io.Serializable

enum class PurchaseAction(val value: kotlin.String) : Serializable {
    Purchase("purchase"),
    Cancel("cancel")
}
