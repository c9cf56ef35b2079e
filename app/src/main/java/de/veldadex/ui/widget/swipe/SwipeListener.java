package de.veldadex.ui.widget.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives the drag and swipe events of a {@link SwipeCallbackBase}.
 */
public interface SwipeListener {
    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     * @return True if the item was moved to the new position.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemSwiped(int position, SwipeCallbackBase.SwipeDirection direction);
    /**
     * Called by SelectionSwipeCallback when a drag starts.
     */
    void onItemDragStarted(RecyclerView.ViewHolder viewHolder);
    /**
     * Queried for each item when building its drag flags.
     */
    boolean isDraggable(int position);
    /**
     * Queried for each item when building its swipe flags.
     */
    boolean isSwipeable(int position);
    void onActionClicked(Enum action, int position);
}
