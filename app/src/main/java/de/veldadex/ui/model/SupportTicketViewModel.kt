/*
 * Support ticket data: an optional subject and message, plus image URI strings and account ids
 * that are empty by default.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class SupportTicketViewModel(
    val subject: String? = null,
    val message: String? = null,
    val listOfAttachedImagesUri: ArrayList<String> = arrayListOf(),
    val listOfAccountIds: List<String> = listOf()
) : Serializable
