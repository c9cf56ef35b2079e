/*
 * Inflates the delete-data layout into itself and shows or hides it by switching between VISIBLE
 * and GONE, so when hidden it takes no layout space.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.norvonor.veldadex.android.R

class DeleteDataView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs),
    SimpleListenerView {
    override var listener: SimpleListenerView.SimpleListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.delete_data_view, this, true)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }
}
