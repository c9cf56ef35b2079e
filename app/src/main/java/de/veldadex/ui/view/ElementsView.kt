package de.veldadex.ui.view

import de.veldadex.ui.model.SimplePickerElement

interface ElementsView : VisibleView {

    interface ElementsListener {
        /**
         * Reports the picked element as the same object that was passed in.
         */
        fun onElementSelected(element: SimplePickerElement)
    }

    fun setListener(listener: ElementsListener)

    fun setElements(elements: List<SimplePickerElement>)
}
