/*
 * A picker entry with an optional id, title and search aliases, where only selected can change
 * after construction.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class SimplePickerElement(
    val id: String? = null,
    val title: String? = null,
    val searchAliases: List<String>? = null,
var selected: Boolean = false
) : Serializable
