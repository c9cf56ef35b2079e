package de.veldadex.ui.widget.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Defaults: every item is draggable and swipeable, moves are rejected, and the event hooks do
 * nothing.
 */
public abstract class SwipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeListener {

    /**
     * Notifies the adapter about the dismissed item.
     *
     * @param position the position of the dismissed item
     * @see RecyclerView.Adapter#notifyItemChanged(int)
     */
    public void notifyItemDismissed(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onItemSwiped(int position, SwipeCallbackBase.SwipeDirection direction) {
        // override if needed
    }

    @Override
    public void onItemDragStarted(RecyclerView.ViewHolder viewHolder) {
        // override if needed
    }

    @Override
    public void onActionClicked(Enum action, int position) {
        // override if needed
    }

    @Override
    public boolean isDraggable(int position) {
        return true;
    }

    @Override
    public boolean isSwipeable(int position) {
        return true;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // No move is reported until a subclass overrides this.
        return false;
    }
}
