/*
 * Serializable navigation arguments with two required ticket strings plus an optional title, child
 * identifier and current-period ticket.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class TrendsReportDetailsNavigationModel(
    val trendsReportModelTicket: String,
    val trendsReportTicket: String,
    val title: String? = null,
    val childIdentifier: String? = null,
    val currentPeriodParkingTicket: String? = null
) : Serializable
