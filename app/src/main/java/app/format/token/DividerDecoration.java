/*
 * Paints a drawable as a horizontal divider under each visible RecyclerView child except the last.
 * It draws in onDraw without reserving any item offsets.
 */
package app.format.token;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable dividerDrawable;

    public DividerDecoration(Context context, int drawableResource) {
        super();
        dividerDrawable = ContextCompat.getDrawable(context, drawableResource);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The drawable's own padding insets the divider from the list's left and right padding.
        Rect padding = new Rect(0, 0, 0, 0);
        dividerDrawable.getPadding(padding);
        int dividerLeft = parent.getPaddingLeft() + padding.left;
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - padding.right;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // The last visible child gets no divider, so none is painted below the end of the
            // shown rows.
            if (i == childCount - 1) {
                continue;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + dividerDrawable.getIntrinsicHeight();
            dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            dividerDrawable.draw(c);
        }
    }
}
