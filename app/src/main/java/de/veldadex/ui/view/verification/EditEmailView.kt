package de.veldadex.ui.view.verification

import de.veldadex.ui.view.VisibleView

/**
 * A screen with a single way on (AlreadyUsingVeldadexView); the listener hears when the user taps the FAQ text.
 */
interface EditEmailView : VisibleView {

    var listener: EditEmailListener?

    interface EditEmailListener {
        fun onFaqClicked()
    }
}
