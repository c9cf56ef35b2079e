/*
 * Adds a single discard button on the right side of swipeable rows, allowing only right-to-left
 * swipes and no dragging. Finished swipes are forwarded to the adapter with their direction.
 */
package de.veldadex.ui.widget.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings

internal class DismissSwipeCallback(adapter: SwipeListener) :
    de.veldadex.ui.widget.swipe2.SwipeActionCallback(adapter) {

    enum class DismissSwipeAction {
        DISMISS
    }

    override fun resetButtons(
            rightButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>,
            viewHolder: RecyclerView.ViewHolder
    ) {
        super.resetButtons(rightButtons, viewHolder)
        // The only button; with no clearButtons override, this class adds nothing on the left
        // side.
        rightButtons.add(
                de.veldadex.ui.widget.swipe2.SwipeButton(
                        action = DismissSwipeAction.DISMISS,
                        title = LocalizedStrings.GenericStrings.discard(),
                        colorResId = R.color.cloudy
                )
        )
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = makeDragFlags(SwipeCallbackBase.DragMode.DRAG_DISABLED)
        val swipeFlags = if (adapter.isSwipeable(viewHolder.adapterPosition)) {
            makeSwipeFlags(SwipeCallbackBase.SwipeMode.SWIPE_RIGHT_TO_LEFT)
        } else {
            // the swipe should happen only if allowed
            makeSwipeFlags(SwipeCallbackBase.SwipeMode.SWIPE_DISABLED)
        }
        // The drag and swipe results are combined with a bitwise or rather than with
        // makeMovementFlags.
        return dragFlags or swipeFlags
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        super.onSwiped(viewHolder, actionState)
        // Base onSwiped runs first; then the adapter gets the position and the converted
        // direction.
        adapter.onItemSwiped(viewHolder.adapterPosition, this.toSwipeDirection(actionState))
    }
}
