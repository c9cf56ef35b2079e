/*
 * Serializable holder of an account alias: id, name, start and end timestamps, sort order and an
 * optional category group.
 */
package de.veldadex.ui.model

import java.io.Serializable

class AccountAliasInfo(val id: String,
                       val aliasName: String,
                       val startDate: Long,
                       val endDate: Long,
                       val sortOrder: Long,
unusedLong: Long,
val group: FinancialCategoryViewModel?) : Serializable
