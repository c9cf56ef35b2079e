/*
 * Serializable message with optional title, text, FAQ id, link and two button titles; every field
 * defaults to null.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class BankNewsModel(
    val title: String? = null,
    val message: String? = null,
    val faqID: String? = null,
    val url: String? = null,
    val okButtonTitle: String? = null,
    val helpButtonTitle: String? = null
): Serializable
