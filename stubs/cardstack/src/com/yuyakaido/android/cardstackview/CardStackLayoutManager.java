// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, not served by Maven Central): lays the adapter's cards on top of each other,
// keeps the settings the app gives and the position of the top card, and tells the listener when a card is
// swiped away and the next one appears. It draws no animation.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

/**
 * Stacks cards from topPosition up to visibleCount of them, one on another in the full padded
 * bounds, and moves topPosition on swipe and rewind. Unlike the library, it reads none of the
 * stored look or scroll settings: no offset, scale or rotation is applied to cards behind the top
 * one. It does not override canScrollHorizontally or canScrollVertically, and swipeableMethod does
 * not stop swipeTopCard.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator;
    private int topPosition;
    private int appearedPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (topPosition > itemCount) topPosition = itemCount;
        int last = Math.min(itemCount, topPosition + visibleCount) - 1;
        // Lower cards first, so the top card is drawn over them.
        for (int position = last; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        if (topPosition < itemCount && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            View top = getTopView();
            if (top != null) listener.onCardAppeared(top, topPosition);
        }
    }

    /** Swipes the top card away in the given direction, as a finished drag would. */
    void swipeTopCard(Direction direction) {
        if (topPosition >= getItemCount()) return;
        View top = getTopView();
        int swiped = topPosition;
        topPosition++;
        listener.onCardSwiped(direction);
        listener.onCardDisappeared(top, swiped);
        requestLayout();
    }

    /** Brings the last swiped card back on top. */
    void rewindCard() {
        if (topPosition == 0) return;
        topPosition--;
        listener.onCardRewound();
        requestLayout();
    }

    private View getTopView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && getPosition(child) == topPosition) return child;
        }
        return null;
    }

    public int getTopPosition() { return topPosition; }

    public void setTopPosition(int topPosition) { this.topPosition = topPosition; requestLayout(); }

    public CardStackListener getCardStackListener() { return listener; }

    public void setStackFrom(StackFrom stackFrom) { this.stackFrom = stackFrom; }

    public void setVisibleCount(int visibleCount) {
        if (visibleCount < 1) throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        this.visibleCount = visibleCount;
    }

    /**
     * Unlike the library, which throws IllegalArgumentException for a negative translation or
     * scale interval or for a swipe threshold outside 0 to 1, these setters take any value.
     */
    public void setTranslationInterval(float translationInterval) { this.translationInterval = translationInterval; }

    public void setScaleInterval(float scaleInterval) { this.scaleInterval = scaleInterval; }

    public void setSwipeThreshold(float swipeThreshold) { this.swipeThreshold = swipeThreshold; }

    public void setMaxDegree(float maxDegree) { this.maxDegree = maxDegree; }

    public void setDirections(List<Direction> directions) { this.directions = directions; }

    public List<Direction> getDirections() { return directions; }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) { this.canScrollHorizontal = canScrollHorizontal; }

    public void setCanScrollVertical(boolean canScrollVertical) { this.canScrollVertical = canScrollVertical; }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) { this.swipeableMethod = swipeableMethod; }

    public SwipeableMethod getSwipeableMethod() { return swipeableMethod; }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) { this.overlayInterpolator = overlayInterpolator; }
}
