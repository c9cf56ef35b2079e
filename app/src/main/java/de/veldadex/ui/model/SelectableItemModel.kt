/*
 * Serializable list item with two optional texts and a mutable selected flag, false by default.
 */
package de.veldadex.ui.model

import java.io.Serializable

class SelectableItemModel(
    val title: String? = null,
    val subtitle: String? = null,
    // accepted but not stored
    addonText: String? = null,
    var selected: Boolean = false
) : Serializable
