/*
 * Drives swipe and drag on a home list whose adapter must be a HomeView.HomeViewAdapter. For each
 * row, ItemTouchHelper asks getMovementFlags, which allows reordering for draggable rows and picks
 * swipe directions by row type. Long-press drags reach the adapter through onItemDragStarted and
 * onItemMove, and finished swipes go to onItemSwiped. clearButtons adds a refresh button on the
 * left; resetButtons adds all-read on the right, plus copy for non-timeline rows.
 */
package de.veldadex.ui.widget.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.HomeView
import de.veldadex.util.LocalizedStrings

class AccountSwipeCallback(adapter: SwipeListener) :
    de.veldadex.ui.widget.swipe2.SwipeActionCallback(adapter) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        super.onSwiped(viewHolder, actionState)
        // Runs after the base handling; the second argument ItemTouchHelper passes here is the
        // swipe direction, which toSwipeDirection converts for the adapter.
        adapter.onItemSwiped(viewHolder.adapterPosition, this.toSwipeDirection(actionState))
    }


    /**
     * Long-pressing a row starts a drag with no separate handle; whether that row may actually
     * move is still decided by the drag flags from getMovementFlags.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // The adapter's answer goes back to ItemTouchHelper, which treats true as the item having
        // moved from the first position to the second.
        return adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // When a drag starts, the row is marked selected and the adapter is told. The two-argument
        // clearView below clears the selection again.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // ItemTouchHelper passes a non-null holder when a drag starts, which the !! relies on;
            // in the idle state the holder is null and this branch is skipped.
            viewHolder!!.itemView.isSelected = true
            adapter.onItemDragStarted(viewHolder)
        }

        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs when the touch interaction on this row ends, whether drag or swipe, removing the
        // highlight set in onSelectedChanged.
        viewHolder.itemView.isSelected = false
        super.clearView(recyclerView, viewHolder)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragMode = if (adapter.isDraggable(viewHolder.adapterPosition)) {
            SwipeCallbackBase.DragMode.DRAG_BOTH_UP_AND_DOWN
        } else {
            SwipeCallbackBase.DragMode.DRAG_DISABLED
        }
        val dragFlags = makeDragFlags(dragMode)

        // This cast throws unless the adapter is a HomeView.HomeViewAdapter; isSwipeable is read
        // from it, while isDraggable above comes from the SwipeListener.
        val homeAdapter = adapter as HomeView.HomeViewAdapter
        // An unswipeable position wins over row type. Example: a swipeable group header may be
        // swiped left-to-right only, account and timeline rows both ways, and any other holder
        // type not at all.
        val swipeMode = if (!homeAdapter.isSwipeable(viewHolder.adapterPosition)) {
            SwipeCallbackBase.SwipeMode.SWIPE_DISABLED
        } else if (viewHolder is HomeView.HomeViewAdapter.AccountViewHolder) {
            SwipeCallbackBase.SwipeMode.SWIPE_BOTH_DIRECTIONS
        } else if (viewHolder is HomeView.HomeViewAdapter.GroupHeaderViewHolder) {
            SwipeCallbackBase.SwipeMode.SWIPE_LEFT_TO_RIGHT
        } else if (viewHolder is HomeView.HomeViewAdapter.TimelineViewHolder) {
            SwipeCallbackBase.SwipeMode.SWIPE_BOTH_DIRECTIONS
        } else {
            SwipeCallbackBase.SwipeMode.SWIPE_DISABLED
        }
        val swipeFlags = makeSwipeFlags(swipeMode)
        // The drag part is packed with makeMovementFlags and the swipe part is ORed on as
        // makeSwipeFlags returns it.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0) or swipeFlags
    }

    override fun clearButtons(leftButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>, viewHolder: RecyclerView.ViewHolder) {
        super.clearButtons(leftButtons, viewHolder)
        // Timeline rows and all other rows get the same single refresh button on the left.
        if (viewHolder is HomeView.HomeViewAdapter.TimelineViewHolder) {
            leftButtons.add(de.veldadex.ui.widget.swipe2.SwipeButton(
                action = AccountSwipeAction.ACCOUNT_REFRESH,
                title = LocalizedStrings.SwipeActionsStrings.accountRefresh(),
                colorResId = R.color.colorPrimary
            ))
        } else {
            leftButtons.add(de.veldadex.ui.widget.swipe2.SwipeButton(
                    action = AccountSwipeAction.ACCOUNT_REFRESH,
                    title = LocalizedStrings.SwipeActionsStrings.accountRefresh(),
                    colorResId = R.color.colorPrimary
            ))
        }

    }

    override fun resetButtons(rightButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>, viewHolder: RecyclerView.ViewHolder) {
        super.resetButtons(rightButtons, viewHolder)
        // Timeline rows get only the all-read button; every other row gets all-read followed by
        // copy.
        if (viewHolder is HomeView.HomeViewAdapter.TimelineViewHolder) {
            rightButtons.add(de.veldadex.ui.widget.swipe2.SwipeButton(
                action = AccountSwipeAction.ACCOUNT_ALL_READ,
                title = LocalizedStrings.SwipeActionsStrings.accountAllRead(),
                colorResId = R.color.colorPrimary
            ))
        } else {
            rightButtons.add(de.veldadex.ui.widget.swipe2.SwipeButton(
                action = AccountSwipeAction.ACCOUNT_ALL_READ,
                title = LocalizedStrings.SwipeActionsStrings.accountAllRead(),
                colorResId = R.color.colorPrimary
            ))
            rightButtons.add(de.veldadex.ui.widget.swipe2.SwipeButton(
                action = AccountSwipeAction.ACCOUNT_COPY,
                title = LocalizedStrings.SwipeActionsStrings.accountCopy(),
                colorResId = R.color.ash
            ))
        }
    }
}
