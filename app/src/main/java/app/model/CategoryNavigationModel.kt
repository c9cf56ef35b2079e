/*
 * Serializable holder of an optional categoryId and transactionIdsParkingTicket, both null by
 * default.
 */
package app.model

import java.io.Serializable

data class CategoryNavigationModel(
        val categoryId: String? = null, val transactionIdsParkingTicket: String? = null) : Serializable
