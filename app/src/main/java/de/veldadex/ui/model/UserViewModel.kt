/*
 * Serializable user profile; names and email default to empty, icon to null, newsletter flag to
 * false.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class UserViewModel(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val iconUri: String? = null,
    val subscribedToNewsLetter: Boolean = false
): Serializable
