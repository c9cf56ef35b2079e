/*
 * Picker view contract: callers set the elements, and the nullable listener receives the chosen
 * one.
 */
package de.veldadex.ui.view

import de.veldadex.ui.model.SimplePickerElement

interface ElementsView : VisibleView {

    interface ElementsListener {
        fun onElementSelected(element: SimplePickerElement)
    }

    var listener: ElementsListener?

    var elements: List<SimplePickerElement>
}
