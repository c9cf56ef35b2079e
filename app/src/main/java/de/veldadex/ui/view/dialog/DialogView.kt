/*
 * Contract for a consumer of dialog states, with an optional listener that hears when the shown
 * dialog is dismissed.
 */
package de.veldadex.ui.view.dialog

import de.veldadex.ui.view.StateConsumer

interface DialogView : StateConsumer<DialogView.State> {

    var listener: DialogListener?

    interface DialogListener {
        fun onDismissed()
    }

    /**
     * Every field has a default, so State() describes an empty, invisible dialog.
     */
    data class State(
        val title: String? = null,
        val message: String? = null,
        val visible: Boolean = false
    )
}
