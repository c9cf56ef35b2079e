/*
 * Serializable wrapper carrying one optional string, null when not given.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class BudgetListNavigationModel(
    val budgetReportModelParkingTicket: String? = null
) : Serializable
