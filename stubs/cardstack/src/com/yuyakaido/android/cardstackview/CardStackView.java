// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, not served by Maven Central): a RecyclerView that shows its cards through a
// CardStackLayoutManager and can swipe or bring back the top card.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {
    public CardStackView(Context context) { super(context); }

    public CardStackView(Context context, AttributeSet attrs) { super(context, attrs); }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        if (layoutManager instanceof CardStackLayoutManager) {
            super.setLayoutManager(layoutManager);
        } else {
            throw new IllegalArgumentException("CardStackView must be set CardStackLayoutManager.");
        }
    }

    /** Swipes the top card away in the first direction the manager allows. */
    public void swipe() {
        CardStackLayoutManager manager = (CardStackLayoutManager) getLayoutManager();
        if (manager != null) manager.swipeTopCard(manager.getDirections().isEmpty() ? Direction.Right : manager.getDirections().get(0));
    }

    public void rewind() {
        CardStackLayoutManager manager = (CardStackLayoutManager) getLayoutManager();
        if (manager != null) manager.rewindCard();
    }
}
