/*
 * Serializable navigation arguments holding an optional category id and transaction id, both null
 * by default.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class AddRuleNavigationModel(
        val categoryId: String? = null,
        val transactionId: String? = null
): Serializable
