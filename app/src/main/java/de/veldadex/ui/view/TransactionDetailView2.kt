/*
 * Transaction detail contract: callers show text tagged with an AdditionalInformationType from the
 * edit fragment's navigator, and the listener receives note edits.
 */
package de.veldadex.ui.view

import app.screens.EditAdditionalInformationFragment

interface TransactionDetailView2 : VisibleView {

    interface TransactionDetailListener {
        fun onNoteChanged(note: String)
    }

    fun setListener(listener: TransactionDetailView2.TransactionDetailListener)
    fun showDetail(text: String, type: EditAdditionalInformationFragment.EditAdditionalInformationNavigator.AdditionalInformationType)
}
