package app.model

import java.io.Serializable

/**
 * Serializable holder of a promoted-banks group ticket and a search query that defaults to empty.
 */
class PromotedBanksNavigationModel(val promotedBanksGroupParkingTicket: String, val searchQuery: String = "") : Serializable
