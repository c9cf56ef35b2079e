/*
 * Lets tag rows be swiped both ways, revealing a rename button on the left and a delete button on
 * the right, with no dragging. clearButtons, resetButtons and getMovementFlags each cast the
 * adapter to TagManagementView.TagsAdapter. They apply the same test: a swipeable position that
 * holds a TagViewHolder. As a result, only rows that get buttons can be swiped. Button labels come
 * from string resource ids rather than prebuilt titles.
 */
package de.veldadex.ui.widget.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.TagManagementView

class TagManagementSwipeCallback(adapter: SwipeListener) : de.veldadex.ui.widget.swipe2.SwipeActionCallback(adapter) {
    enum class TagManagementSwipeAction {
        TAG_RENAME,
        TAG_DELETE
    }

    override fun clearButtons(leftButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>, viewHolder: RecyclerView.ViewHolder) {
        super.clearButtons(leftButtons, viewHolder)
        // Throws if the adapter is not a TagsAdapter; the same cast repeats in resetButtons and
        // getMovementFlags.
        val isSwipeable = (adapter as TagManagementView.TagsAdapter).isSwipeable(viewHolder.adapterPosition)
        val isTagViewHolder = viewHolder is TagManagementView.TagsAdapter.TagViewHolder
        // Both conditions must hold; for example, a TagViewHolder at a position the adapter marks
        // unswipeable gets no button.
        if (isSwipeable && isTagViewHolder) {
            leftButtons.add(
                de.veldadex.ui.widget.swipe2.SwipeButton(
                    action = TagManagementSwipeAction.TAG_RENAME,
                    textResId = R.string.TagManagement_Rename_Tag_Title,
                    colorResId = R.color.coal
                )
            )
        }
    }

    override fun resetButtons(rightButtons: MutableList<de.veldadex.ui.widget.swipe2.SwipeButton>, viewHolder: RecyclerView.ViewHolder) {
        super.resetButtons(rightButtons, viewHolder)
        val isSwipeable = (adapter as TagManagementView.TagsAdapter).isSwipeable(viewHolder.adapterPosition)
        val isTagViewHolder = viewHolder is TagManagementView.TagsAdapter.TagViewHolder
        // Same test as clearButtons, so a row has both buttons or neither.
        if (isSwipeable && isTagViewHolder) {
            rightButtons.add(
                de.veldadex.ui.widget.swipe2.SwipeButton(
                    action = TagManagementSwipeAction.TAG_DELETE,
                    textResId = R.string.TagManagement_DeleteAlert_SingleTag_Title,
                    colorResId = R.color.rust
                )
            )
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = makeDragFlags(SwipeCallbackBase.DragMode.DRAG_DISABLED)
        val isSwipeable = (adapter as TagManagementView.TagsAdapter).isSwipeable(viewHolder.adapterPosition)
        val isTagViewHolder = viewHolder is TagManagementView.TagsAdapter.TagViewHolder
        // Kept identical to the button tests above; if they differ, rows could open with an empty
        // side or hold buttons they can never reveal.
        val swipeMode = if (isSwipeable && isTagViewHolder) {
            SwipeCallbackBase.SwipeMode.SWIPE_BOTH_DIRECTIONS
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
