/*
 * Adds spacing only below the last adapter item; every other item gets zero offsets.
 */
package app.format.token;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacingPx;

    public ItemSpacingDecoration(int spacingPx) {
        super();
        this.spacingPx = spacingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemCount = state.getItemCount();
        int pos = parent.getChildAdapterPosition(view);
        // Without the itemCount check, an empty adapter with a view at NO_POSITION (-1) would
        // match itemCount - 1 and get spacing.
        if (itemCount > 0 && pos == itemCount - 1) {
            outRect.set(0, 0, 0, spacingPx);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
