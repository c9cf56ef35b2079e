/*
 * Wraps the list of picker entries, which is empty by default, as one serializable model.
 */
package de.veldadex.ui.model

import java.io.Serializable

data class SimplePickerViewModel(
    val elements: List<SimplePickerElement> = emptyList()
) : Serializable
