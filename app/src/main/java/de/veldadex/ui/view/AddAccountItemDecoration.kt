/*
 * Draws the DismissSwipeCallback's own graphics beneath the list items by passing each decoration
 * onDraw canvas to it.
 */
package de.veldadex.ui.view

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import de.veldadex.ui.widget.swipe.DismissSwipeCallback

internal class AddAccountItemDecoration(private val callback: DismissSwipeCallback)
  : RecyclerView.ItemDecoration() {
  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    callback.onDraw(c)
  }
}
