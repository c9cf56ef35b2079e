/*
 * Offers a delete button on the right for template rows, allowing only right-to-left swipes and no
 * dragging. resetButtons and getMovementFlags apply the same test: a swipeable position that holds
 * a TemplateViewHolder. Rows that get no button therefore cannot be swiped either. The adapter
 * must be a PaymentTemplatePickerView.TemplateAdapter.
 */
package de.veldadex.ui.widget.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.PaymentTemplatePickerView
import de.veldadex.util.LocalizedStrings

internal class PaymentTemplateSwipeCallback(adapter: SwipeListener) : de.veldadex.ui.widget.swipe2.SwipeActionCallback(adapter) {
    enum class PaymentTemplateSwipeAction {
        TAG_DELETE
    }

    override fun resetButtons(rightButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>, viewHolder: RecyclerView.ViewHolder) {
        super.resetButtons(rightButtons, viewHolder)
        // The adapter must be a PaymentTemplatePickerView.TemplateAdapter, or this cast
        // throws.
        val isSwipeable = (adapter as PaymentTemplatePickerView.TemplateAdapter).isSwipeable(viewHolder.adapterPosition)
        // Other holder types fail this check even at positions the adapter marks swipeable.
        val isTagViewHolder = viewHolder is PaymentTemplatePickerView.TemplateAdapter.TemplateViewHolder
        if (isSwipeable && isTagViewHolder) {
            rightButtons.add(de.veldadex.ui.widget.swipe2.SwipeButton(
                    action = PaymentTemplateSwipeAction.TAG_DELETE,
                    title = LocalizedStrings.GenericStrings.delete(),
                    colorResId = R.color.rust
            ))
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = makeDragFlags(SwipeCallbackBase.DragMode.DRAG_DISABLED)
        // Same cast and test as resetButtons; changing one without the other lets a row swipe open
        // with no button, or keep a button it can never reveal.
        val isSwipeable = (adapter as PaymentTemplatePickerView.TemplateAdapter).isSwipeable(viewHolder.adapterPosition)
        val isTagViewHolder = viewHolder is PaymentTemplatePickerView.TemplateAdapter.TemplateViewHolder
        val swipeMode = if (isSwipeable && isTagViewHolder) {
            SwipeCallbackBase.SwipeMode.SWIPE_RIGHT_TO_LEFT
        } else {
            SwipeCallbackBase.SwipeMode.SWIPE_DISABLED
        }
        val swipeFlags = makeSwipeFlags(swipeMode)
        return dragFlags or swipeFlags
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        super.onSwiped(viewHolder, actionState)
        // Forwards the position and the converted direction after the base handling.
        adapter.onItemSwiped(viewHolder.adapterPosition, this.toSwipeDirection(actionState))
    }
}
