/*
 * Forwards a view click to the listener's onAddClicked, and does nothing when the listener is
 * null.
 */
package de.veldadex.ui.view

import android.view.View

internal class AddGroupClickListener(private val listener: DataListView.DataListListener?) : View.OnClickListener {

    override fun onClick(view: View) {
        listener?.onAddClicked()
    }
}
