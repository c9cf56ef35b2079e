/*
 * Adds swipe-to-delete to RecyclerView rows. Swipeable rows move right to left, and during the
 * swipe a coloured strip with a trash bitmap is drawn behind the row. A finished swipe is passed
 * to onItemSwiped with the adapter position and direction. Drag flags follow isDraggable, though
 * long-press drag is off and onMove reports no move.
 */
package de.veldadex.ui.widget.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.format.token.UiFormatter;

import com.norvonor.veldadex.android.Application;
import com.norvonor.veldadex.android.R;

public class TrashSwipeCallback extends SwipeCallbackBase {

    private int backgroundColor;
    private Bitmap trashIcon;

    /**
     * Creates a callback for swipe events. This callback forwards swipes to the given {@link SwipeListener}.
     *
     * @param adapter The adapter to send the swipe events to.
     */
    public TrashSwipeCallback(SwipeListener adapter, Context context) {
        super(adapter);
        backgroundColor = context.getResources().getColor(R.color.rust);
        // The icon is decoded once from the application's resources rather than the passed
        // context, and is reused on every frame.
        trashIcon = BitmapFactory.decodeResource(Application.getInstance().getApplicationContext().getResources(), R.drawable.ic_trash_light);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {

        // 1: item is being swiped
        if (actionState == 1) {
            View itemView = viewHolder.itemView;

            final Paint p = new Paint();
            p.setColor(backgroundColor);
            // A positive dX fills from the row's left edge; a negative one fills the uncovered
            // area at its right edge.
            if (dX > 0) {
                c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
            } else {
                c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
            }

            // The icon's left edge sits 60 density-scaled units in from the row's right edge,
            // centred vertically. Example: row height 100 and icon height 24 give top plus 38.
            float xpos = itemView.getRight() - UiFormatter.scaleByDensity(60.0F);
            float ypos = itemView.getTop() + ((float) itemView.getBottom() - itemView.getTop() - trashIcon.getHeight()) / 2;

            c.drawBitmap(trashIcon, xpos, ypos, p);

            // Moving the row by dX uncovers the strip and icon, replacing the translation super
            // would apply.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder.getAdapterPosition(), toSwipeDirection(direction));
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
        // does not support dragging
        return false;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = makeDragFlags(adapter.isDraggable(viewHolder.getAdapterPosition()) ? DragMode.DRAG_BOTH_UP_AND_DOWN : DragMode.DRAG_DISABLED);
        // Per row, drag follows isDraggable and swipe follows isSwipeable, right to left only.
        final int swipeFlags = makeSwipeFlags(adapter.isSwipeable(viewHolder.getAdapterPosition()) ? SwipeMode.SWIPE_RIGHT_TO_LEFT : SwipeMode.SWIPE_DISABLED);
        return makeMovementFlags(dragFlags, swipeFlags);
    }
}
