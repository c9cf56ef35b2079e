/*
 * Carries two optional strings that are passed when navigating to tag report details.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class TagReportDetailsNavigationModel(
    val tagReportModelParkingTicket: String? = null,
    val tagReportParkingTicket: String? = null
) : Serializable
