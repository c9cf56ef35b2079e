/*
 * Home screen data: user groups, three payment capability flags and a list of bank ids.
 */
package de.veldadex.ui.model

import app.data.model.UserGroupRecord

data class HomeDataViewModel(
    val groups: List<UserGroupRecord>,
    val paymentCapable: Boolean,
    val receivePaymentCapable: Boolean,
    val directDebitCapable: Boolean,
    val bankIds: List<String>
)
