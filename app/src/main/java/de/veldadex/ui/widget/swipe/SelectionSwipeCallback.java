package de.veldadex.ui.widget.swipe;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.norvonor.veldadex.android.R;

/**
 * Drag-only reordering. Swiping is always off, and moves are passed to the adapter.
 */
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
    public boolean b() {
        return false;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void b(RecyclerView.d0 viewHolder, int direction) {
        // do nothing
    }

    @Override
    public boolean b(final RecyclerView recyclerView, final RecyclerView.d0 source, final RecyclerView.d0 target) {
        // The adapter decides whether the move happened. SwipeAdapter returns false unless it is
        // overridden.
        return adapter.onItemMove(source.f(), target.f());
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        final int dragFlags = makeDragFlags(adapter.isDraggable(viewHolder.f()) ? DragMode.DRAG_BOTH_UP_AND_DOWN : DragMode.DRAG_DISABLED);
        final int swipeFlags = makeSwipeFlags(SwipeMode.SWIPE_DISABLED);
        return d(dragFlags, swipeFlags);
    }

    @Override
    public void a(RecyclerView.d0 viewHolder, int actionState) {
        // 2: item is being dragged
        if (actionState == 2) {
            viewHolder.a_4.setSelected(true);
            adapter.onItemSelected2(viewHolder);
        }
        super.a(viewHolder, actionState);
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
        // Clears the selected state that was set when the drag began.
        viewHolder.a_4.setSelected(false);
        super.a(recyclerView, viewHolder);
    }
}
