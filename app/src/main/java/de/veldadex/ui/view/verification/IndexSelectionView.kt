package de.veldadex.ui.view.verification

import de.veldadex.ui.view.VisibleView

/**
 * A screen that offers a choice among numbered options (the crash-log opt-in); the listener gets the chosen index.
 */
interface IndexSelectionView : VisibleView {

    var listener: IndexSelectionListener?

    interface IndexSelectionListener {
        fun onIndexSelected(index: Int)
    }
}
