/*
 * Serializable holder for one cookie's domain, name, value and path.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class CookieData (
    val domain: String,
    val name: String,
    val value: String,
    val path: String
) : Serializable
