package app.model

import java.io.Serializable

/**
 * All three fields default to null, so callers set only what they have.
 */
data class OpenPdfFileNavigationModel(
        val fileByteParkingTicket: String? = null, val fileName: String? = null, val urlToPdf: String? = null) : Serializable
