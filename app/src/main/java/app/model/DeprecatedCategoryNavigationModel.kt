/*
 * Serializable holder of optional main and sub category identifiers, an icon name and transaction
 * ids, all null by default.
 */
package app.model

import java.io.Serializable

data class DeprecatedCategoryNavigationModel(val mainCategoryIdentifier: String? = null, val subCategoryIdentifier: String? = null, val iconName: String? = null,
                                             val transactionIds: List<String>? = null) : Serializable
