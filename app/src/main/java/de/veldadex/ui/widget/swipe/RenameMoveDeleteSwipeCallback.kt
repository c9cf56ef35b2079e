/*
 * Gives every row a move button on the left, and rename and delete buttons on the right in that
 * order. It never asks the adapter whether a position is swipeable, so every row may be swiped in
 * both directions. No row can be dragged. Finished swipes go to the adapter's onItemSwiped.
 */
package de.veldadex.ui.widget.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings

class RenameMoveDeleteSwipeCallback(adapter: SwipeListener) : de.veldadex.ui.widget.swipe2.SwipeActionCallback(adapter) {

    enum class RenameMoveDeleteSwipeAction {
        RENAME,
        DELETE,
        MOVE,
    }

    override fun clearButtons(
            leftButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>,
            viewHolder: RecyclerView.ViewHolder
    ) {
        super.clearButtons(leftButtons, viewHolder)
            // Added for every holder type, since no row check is made.
            leftButtons.add(
                    de.veldadex.ui.widget.swipe2.SwipeButton(
                            action = RenameMoveDeleteSwipeAction.MOVE,
                            title = LocalizedStrings.GenericStrings.move(),
                            colorResId = R.color.cobalt
                    )
            )
    }

    override fun resetButtons(
            rightButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>,
            viewHolder: RecyclerView.ViewHolder
    ) {
        super.resetButtons(rightButtons, viewHolder)
            rightButtons.add(
                    de.veldadex.ui.widget.swipe2.SwipeButton(
                            action = RenameMoveDeleteSwipeAction.RENAME,
                            title = LocalizedStrings.GenericStrings.rename(),
                            colorResId = R.color.cloudy
                    )
            )
            // Appended after rename, so the right side holds rename, then delete.
            rightButtons.add(
                    de.veldadex.ui.widget.swipe2.SwipeButton(
                            action = RenameMoveDeleteSwipeAction.DELETE,
                            title = LocalizedStrings.GenericStrings.delete(),
                            colorResId = R.color.rust
                    )
            )
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = makeDragFlags(SwipeCallbackBase.DragMode.DRAG_DISABLED)
        // Both directions for all rows, regardless of position or holder type.
        val swipeFlags = makeSwipeFlags(SwipeCallbackBase.SwipeMode.SWIPE_BOTH_DIRECTIONS)
        return dragFlags or swipeFlags
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        super.onSwiped(viewHolder, actionState)
        // Base handling runs first; then the adapter receives the position and the converted
        // direction.
        adapter.onItemSwiped(viewHolder.adapterPosition, this.toSwipeDirection(actionState))
    }
}
