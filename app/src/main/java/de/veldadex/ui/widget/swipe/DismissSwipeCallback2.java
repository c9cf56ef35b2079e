/*
 * Adds swipe-to-dismiss to RecyclerView rows. Rows the listener marks swipeable can be swiped
 * right to left only, and while swiping, a coloured strip with a dismiss label is drawn behind the
 * row. A finished swipe is passed to the SwipeListener with the adapter position and direction.
 * Dragging is never offered, because the drag flags are disabled and onMove reports no move.
 */
package de.veldadex.ui.widget.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.format.token.UiFormatter;

import com.norvonor.veldadex.android.R;

public class DismissSwipeCallback2 extends SwipeCallbackBase {

    /**
     * Colour, label, paint and label bounds are set once in the constructor, so each draw call
     * only reads them.
     */
    private int backgroundColor;
    private String dismissText;
    private Paint textPaint;
    private Rect textBounds;

    /**
     * Creates a callback for swipe events. This callback forwards swipes to the given {@link SwipeListener}.
     *
     * @param adapter The adapter to send the swipe events to.
     */
    public DismissSwipeCallback2(SwipeListener adapter, Context context) {
        super(adapter);
        backgroundColor = context.getResources().getColor(R.color.rust);
        dismissText = context.getResources().getText(R.string.menu_dismiss_contract).toString();

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UiFormatter.spToPx(14.0F));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        textBounds = new Rect();
        // The label is measured once; its width and height place the text on every frame.
        textPaint.getTextBounds(dismissText, 0, dismissText.length(), textBounds);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {

        // 1: item is being swiped
        if (actionState == 1) {
            // Other action states fall through to the default drawing in super.
            View itemView = viewHolder.itemView;

            final Paint p = new Paint();
            p.setColor(backgroundColor);
            // dX is the horizontal offset. A negative dX fills the uncovered area at the row's
            // right edge. Example: right 1080 and dX -200 give a strip from 880 to 1080.
            if (dX > 0) {
                c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), p);
            } else {
                c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), p);
            }

            // The label is right-aligned 24sp in from the row's right edge. Its baseline is top
            // plus half of row height plus text height. Example: top 0, height 100, text 20 high
            // gives a baseline at 60.
            float xpos = itemView.getWidth() - textBounds.width() - UiFormatter.spToPx(24.0F);
            float ypos = itemView.getTop() + ((float) itemView.getBottom() - itemView.getTop() + textBounds.height()) / 2;

            c.drawText(dismissText, xpos, ypos, textPaint);

            // Moving the row by dX is what uncovers the strip; it replaces the translation super
            // would apply.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A direction of 4 is reported as left, and any other value as right.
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
        final int dragFlags = makeDragFlags(DragMode.DRAG_DISABLED);
        // Asked per row at its current adapter position: the swipe is right to left only, or
        // disabled when isSwipeable returns false.
        final int swipeFlags = makeSwipeFlags(adapter.isSwipeable(viewHolder.getAdapterPosition()) ? SwipeMode.SWIPE_RIGHT_TO_LEFT : SwipeMode.SWIPE_DISABLED);
        return makeMovementFlags(dragFlags, swipeFlags);
    }
}
