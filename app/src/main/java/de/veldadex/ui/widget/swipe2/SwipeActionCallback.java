/*
 * Turns ItemTouchHelper swipes on RecyclerView rows into rows of action buttons that stay open
 * after release, then sends a tap on one of them to the adapter. onChildDraw records the swipe
 * direction and installs a settle touch listener. On lift, that listener decides from the offset
 * whether the left or right buttons stay visible. A down listener then hands over to a move
 * listener, whose up event resets the row, hit-tests the buttons and calls performAction. These
 * steps share the swipeState, released, dragged and activeViewHolder fields and replace the
 * RecyclerView's single touch listener in turn. The owner must call onDraw to paint the open
 * buttons; after an adapter onChanged, onDraw clears all state instead.
 */
package de.veldadex.ui.widget.swipe2;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.veldadex.ui.widget.swipe.SwipeCallbackBase;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeActionCallback extends SwipeCallbackBase {

    public de.veldadex.ui.widget.swipe2.SwipeDirection swipeDirection = de.veldadex.ui.widget.swipe2.SwipeDirection.NONE;
    /**
     * Set when a finger lifts on a row that is being swiped; convertToAbsoluteDirection reads it
     * to hold the row in place.
     */
    private boolean released = false;
    private SwipeState swipeState = SwipeState.GONE;
    private RecyclerView.ViewHolder activeViewHolder = null;
    /**
     * The default builder gives width 100, text size 14 and no label, so the
     * single-labelled-button branches apply only with a different style.
     */
    private SwipeButtonStyle buttonStyle = new SwipeButtonStyle.SwipeButtonStyleBuilder().build();
    private List<SwipeButton> leftButtons = new ArrayList<>();
    private List<SwipeButton> rightButtons = new ArrayList<>();
    private boolean dragged = false;
    private PointF touchDownPoint;

    private SwipeListener listener;
    private boolean dataChanged = false;

    /**
     * The listener must also be a RecyclerView.Adapter, or the cast throws ClassCastException.
     * Only onChanged is overridden, so item-range notifications such as notifyItemChanged leave
     * dataChanged unset.
     */
    public SwipeActionCallback(de.veldadex.ui.widget.swipe.SwipeListener swipeAdapter) {
        super(swipeAdapter);

        ((RecyclerView.Adapter) swipeAdapter).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataChanged = true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachDownListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Replaces any listener set earlier and always returns false, so the RecyclerView still
        // handles the event itself.
        recyclerView.setOnTouchListener((v, e) -> {
            // Down - set up touch move and up
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                // The move listener takes effect from the next event, and touchDownPoint is set
                // before any MOVE can reach it.
                attachMoveListener(c, recyclerView, viewHolder, dX, dY, actionState, false);
                touchDownPoint = new PointF(e.getX(), e.getY());
            }
            return false;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachSettleListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // This listener is re-attached on every GONE-state draw frame, so the captured dX is the
        // latest offset when the finger lifts.
        recyclerView.setOnTouchListener((v, e) -> {
            released = e.getAction() == MotionEvent.ACTION_CANCEL || e.getAction() == MotionEvent.ACTION_UP;

            if (released) {
                // The threshold is half a button width, using integer division. With getWidth()
                // returning 200, a release at dX = -150 passes -100 and opens the right buttons; a
                // release at dX = -80 leaves the state GONE.
                if (dX < -buttonStyle.getWidth() / 2) {
                    this.swipeState = SwipeState.RIGHT_VISIBLE;
                    if (rightButtons.size() == 1 && buttonStyle.isShowLabel()) {
                        // In this branch dX is below -width/2, so for a non-negative width the
                        // ternary passes ItemTouchHelper.LEFT.
                        onFullSwipe(viewHolder,
                                dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                    }
                    viewHolder.getAdapterPosition();
                } else if (dX > buttonStyle.getWidth() / 2) {
                    this.swipeState = SwipeState.LEFT_VISIBLE;
                    if (leftButtons.size() == 1 && buttonStyle.isShowLabel()) {
                        onFullSwipe(viewHolder,
                                dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                    }
                    viewHolder.getAdapterPosition();
                }

                if (this.swipeState == SwipeState.LEFT_VISIBLE ||
                        this.swipeState == SwipeState.RIGHT_VISIBLE) {
                    attachDownListener(c, recyclerView, viewHolder, dX, dY, actionState, false);
                    // Child clicks are blocked while buttons are open, so a tap on the row goes to
                    // the button hit-test instead of the item.
                    setChildrenClickable(recyclerView, false);
                }
            }
            return false;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachMoveListener(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        recyclerView.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                PointF currentPoint = new PointF(e.getX(), e.getY());
                // Over 30 px from where the finger went down the touch counts as a drag.
                if (isPastThreshold(touchDownPoint, currentPoint)) {
                    dragged = true;
                } else {
                    dragged = false;
                }
                // Clearing the direction stops drawOpenButtons from painting until onChildDraw
                // sets a direction again.
                if (swipeDirection != de.veldadex.ui.widget.swipe2.SwipeDirection.NONE) {
                    swipeDirection = de.veldadex.ui.widget.swipe2.SwipeDirection.NONE;
                }
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                released = false;
                // Redraws the row at dX 0 to close it, then installs a listener that ignores all
                // events until the next swipe attaches new ones.
                super.onChildDraw(c, recyclerView, viewHolder, 0, dY, actionState, false);
                recyclerView.setOnTouchListener((v2, e2) -> false);
                setChildrenClickable(recyclerView, true);

                // Try and click button
                SwipeButton clickedButton = findButtonAt(e.getX(), e.getY());
                dragged = false;
                if (clickedButton != null) {
                    if (this.swipeState == SwipeState.LEFT_VISIBLE) {
                        performAction(clickedButton, viewHolder.getAdapterPosition());
                        viewHolder.getAdapterPosition();
                    } else if (this.swipeState == SwipeState.RIGHT_VISIBLE) {
                        performAction(clickedButton, viewHolder.getAdapterPosition());
                        viewHolder.getAdapterPosition();
                    }
                }

                viewHolder.getAdapterPosition();
                this.swipeState = SwipeState.GONE;
                this.swipeDirection = de.veldadex.ui.widget.swipe2.SwipeDirection.NONE;
                activeViewHolder = null;
                if (listener != null) listener.onSwipeChanged(false);
            }
            return false;
        });
    }

    /**
     * The base version only empties the list, so drawRightButtons draws something only if an
     * override leaves buttons in it.
     */
    protected void resetButtons(List<SwipeButton> buttons, RecyclerView.ViewHolder viewHolder) {
        buttons.clear();
    }

    private void drawRightButtons(Canvas c, View itemView, RecyclerView.ViewHolder viewHolder) {
        resetButtons(rightButtons, viewHolder);
        if (rightButtons != null) {
            if (rightButtons.isEmpty()) return;
        } else return;
        // Buttons are laid out leftward from the right edge, one width apart. With right 1080,
        // width 200 and two buttons, the rectangles span 880–1080 and 680–880, and 0–680 is filled
        // with the last button's colour.
        float initX = itemView.getRight();
        for (SwipeButton button : rightButtons) {
            float buttonWidthWithoutPadding = initX - buttonStyle.getWidth();
            RectF buttonRect = new RectF(buttonWidthWithoutPadding, itemView.getTop(), initX, itemView.getBottom());
            button.draw(c, buttonRect, buttonStyle);
            initX = buttonWidthWithoutPadding;
        }

        // In case the item is still moving get the missing piece
        Paint paint = new Paint();
        RectF missingPiece = new RectF(0, itemView.getTop(), initX, itemView.getBottom());

        paint.setColor(rightButtons.get(rightButtons.size() - 1).getColor());
        c.drawRect(missingPiece, paint);
    }


    /**
     * Uses the Euclidean distance in pixels, strictly greater than 30.
     */
    private static boolean isPastThreshold(PointF p0, PointF p1) {
        double d = Math.sqrt(Math.pow(p1.x - p0.x, 2) + Math.pow(p1.y - p0.y, 2));
        return d > 30;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    // Called when a single labelled button is revealed, with the swipe direction
    protected void onFullSwipe(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * While released is true this reports no swipe direction to ItemTouchHelper, so the lifted row
     * is not treated as swiped away. released stays true as long as buttons are shown and clears
     * once the state is GONE.
     */
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (released) {
            released = swipeState != SwipeState.GONE;
            return 0;
        } else {
            return super.convertToAbsoluteDirection(flags, layoutDirection);
        }
    }


    /**
     * The position comes from getAdapterPosition at tap time and can be RecyclerView.NO_POSITION
     * if the row is no longer bound.
     */
    protected void performAction(SwipeButton swipeButton, int position) {
        adapter.onActionClicked(swipeButton.getAction(), position);
    }

    protected void clearButtons(List<SwipeButton> buttons, RecyclerView.ViewHolder viewHolder) {
        buttons.clear();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            Log.e("SWIPE","ACTION_STATE_SWIPE");
            // If buttons are currently shown

            if (this.swipeState != SwipeState.GONE) {
                Log.e("SWIPE","NOT_GONE");
                // An open row ignores the incoming dX and is pinned. A single labelled button
                // spans the full item width; otherwise the offset is width times the button count,
                // so two buttons of width 200 give 400 (left) or -400 (right).
                if (this.swipeState == SwipeState.LEFT_VISIBLE) {
                    if (leftButtons.size() == 1 && buttonStyle.isShowLabel())
                        dX = viewHolder.itemView.getWidth();
                    else dX = buttonStyle.getWidth() * leftButtons.size();
                }
                if (this.swipeState == SwipeState.RIGHT_VISIBLE) {
                    if (rightButtons.size() == 1 && buttonStyle.isShowLabel())
                        dX = -viewHolder.itemView.getWidth();
                    else dX = -buttonStyle.getWidth() * rightButtons.size();
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, false);
            } else {
                Log.e("SWIPE","GONE");
                // A negative dX moves the row left and uncovers the right side, hence
                // RIGHT_OPENING.
                if (dX < 0) {
                    swipeDirection = de.veldadex.ui.widget.swipe2.SwipeDirection.RIGHT_OPENING;
                } else if (dX > 0) {
                    swipeDirection = de.veldadex.ui.widget.swipe2.SwipeDirection.LEFT_OPENING;
                } else {
                    swipeDirection = de.veldadex.ui.widget.swipe2.SwipeDirection.NONE;
                }

                attachSettleListener(c, recyclerView, viewHolder, dX, dY, actionState, false);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, false);
            }
        }
        // Runs for every action state, not only swipes. Any non-zero dX, including a pinned one,
        // reports swiping as true.
        if (listener != null) listener.onSwipeChanged(dX == 0.0f ? false : true);
        // onDraw uses this holder to paint buttons behind the row.
        this.activeViewHolder = viewHolder;
    }

    private SwipeButton findButtonAt(float x, float y) {
        // A drag of more than 30 px between down and up cancels the tap, and the first button
        // containing the point wins.
        if (this.swipeState == SwipeState.GONE || dragged) return null;

        List<SwipeButton> buttons = this.swipeState == SwipeState.LEFT_VISIBLE ? leftButtons : rightButtons;
        for (SwipeButton button : buttons) {
            if (button.containsPoint(x, y)) return button;
        }
        return null;
    }

    private void setChildrenClickable(RecyclerView recyclerView, boolean clickable) {
        // Only affects children attached now; views bound later keep their own clickable setting.
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(clickable);
        }
    }

    private void drawOpenButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {
        if (swipeDirection == de.veldadex.ui.widget.swipe2.SwipeDirection.LEFT_OPENING)
            drawLeftButtons(c, viewHolder.itemView, viewHolder);
        else if (swipeDirection == de.veldadex.ui.widget.swipe2.SwipeDirection.RIGHT_OPENING)
            drawRightButtons(c, viewHolder.itemView, viewHolder);
    }

    private void drawLeftButtons(Canvas c, View itemView, RecyclerView.ViewHolder viewHolder) {
        clearButtons(leftButtons, viewHolder);
        if (leftButtons != null) {
            if (leftButtons.isEmpty()) return;
        } else return;
        // Mirrors drawRightButtons, laying buttons rightward from the left edge and filling the
        // rest of the row up to its right edge.
        float initX = itemView.getLeft();
        for (SwipeButton button : leftButtons) {
            float buttonWidthWithoutPadding = initX + buttonStyle.getWidth();
            RectF buttonRect = new RectF(initX, itemView.getTop(), buttonWidthWithoutPadding, itemView.getBottom());
            button.draw(c, buttonRect, buttonStyle);
            initX = buttonWidthWithoutPadding;
        }

        // In case the item is still moving get the missing piece
        Paint paint = new Paint();
        RectF missingPiece = new RectF(initX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        paint.setColor(leftButtons.get(leftButtons.size() - 1).getColor());
        c.drawRect(missingPiece, paint);
    }

    public void onDraw(Canvas c) {
        // If dataChanged is set while no holder is active, the flag waits, and the first later
        // frame with an active holder resets the state instead of drawing.
        if (activeViewHolder  != null && !dataChanged) {
            drawOpenButtons(c, activeViewHolder);
        }
        if (dataChanged && activeViewHolder != null) {
            dataChanged = false;

            dragged = false;
            released = false;
            swipeState = SwipeState.GONE;
            swipeDirection = de.veldadex.ui.widget.swipe2.SwipeDirection.NONE;
            activeViewHolder = null;
        }
    }

}
