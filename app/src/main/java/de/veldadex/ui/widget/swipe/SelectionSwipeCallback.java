/*
 * Adds long-press drag reordering to RecyclerView rows, with swiping switched off. Rows the
 * listener marks draggable move up or down, and each move goes to onItemMove. The row is marked
 * selected from drag start until ItemTouchHelper clears its view.
 */
package de.veldadex.ui.widget.swipe;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvonor.veldadex.android.R;

public class SelectionSwipeCallback extends SwipeCallbackBase {


    /**
     * Creates a callback for drag events. This callback forwards moves to the given {@link SwipeListener}.
     *
     * @param adapter The adapter to send the events to.
     */
    public SelectionSwipeCallback(SwipeListener adapter, Context context) {
        super(adapter);
        final int selectColor = context.getResources().getColor(R.color.aluminium_50);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // do nothing
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // The listener's return value tells ItemTouchHelper whether the move happened.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Draggability is asked per row. Swipe flags stay empty, which matches
        // isItemViewSwipeEnabled returning false.
        final int dragFlags = makeDragFlags(adapter.isDraggable(viewHolder.getAdapterPosition()) ? DragMode.DRAG_BOTH_UP_AND_DOWN : DragMode.DRAG_DISABLED);
        final int swipeFlags = makeSwipeFlags(SwipeMode.SWIPE_DISABLED);
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only a drag start marks the row selected and notifies the listener; every state change
        // still reaches super.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setSelected(true);
            adapter.onItemDragStarted(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when interaction with the row ends, undoing the selection set at drag start.
        viewHolder.itemView.setSelected(false);
        super.clearView(recyclerView, viewHolder);
    }
}
