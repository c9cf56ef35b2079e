/*
 * Lets rows be swiped right-to-left to delete, with no dragging. While a row is being swiped,
 * onChildDraw paints a colored background behind it and a delete label near its right side, then
 * moves the row by the swipe offset itself. The color, label, paint and text bounds are prepared
 * once at construction, so each frame only draws. A finished swipe is forwarded to the adapter's
 * onItemSwiped.
 */
package de.veldadex.ui.widget.swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R

internal class DeleteSwipeCallback(adapter: SwipeListener, context: Context) :
    SwipeCallbackBase(adapter) {

    /**
     * Resolved once from the constructor's context and kept for the life of this instance.
     */
    private val deleteBackgroundColor = context.resources.getColor(R.color.rust)
    private val deleteLabel = context.resources.getText(R.string.menu_delete).toString()
    private val textPaint: Paint
    private val textBounds: Rect

    init {
        textPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            isAntiAlias = true
            textSize = UiFormatter.spToPx(14f).toFloat()
            textAlign = Paint.Align.LEFT
        }
        textBounds = Rect()
        // Measures the label once so onChildDraw can center and right-align it without measuring
        // on every frame.
        textPaint.getTextBounds(deleteLabel, 0, deleteLabel.length, textBounds)
    }

    override fun onChildDraw(canvas: Canvas,
                   recyclerView: RecyclerView,
                   viewHolder: RecyclerView.ViewHolder,
                   dX: Float,
                   dY: Float,
                   actionState: Int,
                   isCurrentlyActive: Boolean) {
        when (actionState) {
            // In the swipe state the base drawing is skipped entirely; this branch draws and
            // translates the row itself.
            ItemTouchHelper.ACTION_STATE_SWIPE -> {
                val itemView = viewHolder.itemView
                val backgroundPaint = Paint()
                backgroundPaint.color = deleteBackgroundColor
                if (dX > 0) { // Swiping right ==> draws background from x0(left) to dX
                    canvas.drawRect(itemView.left.toFloat(), itemView.top.toFloat(), dX, itemView.bottom.toFloat(), backgroundPaint)
                } else { // Swiping  left ==> draws background from x0(right) to x1(left) of layout
                    canvas.drawRect(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), backgroundPaint)
                }

                // Baseline at the vertical middle plus half the text height, which roughly centers
                // the glyphs. Example: top 100, bottom 200 and text height 20 give 100 + (100 +
                // 20) / 2 = 160.
                val logTop = itemView.top + (itemView.bottom.toFloat() - itemView.top + textBounds.height()) / 2
                // Right-aligns the label with a 24sp margin from the row's width. Example: width
                // 1080, text width 120 and a margin of 72px give 1080 - 120 - 72 = 888.
                val logLeft = itemView.width - textBounds.width() - UiFormatter.spToPx(24f)
                canvas.drawText(deleteLabel, logLeft.toFloat(), logTop, textPaint)

                // Because super.onChildDraw is not called in this state, the row is moved here to
                // follow the finger.
                viewHolder.itemView.translationX = dX
            }
            else -> super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // No base onSwiped call; the adapter is the only party notified of the swipe.
        adapter.onItemSwiped(viewHolder.adapterPosition, this.toSwipeDirection(direction))
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = makeDragFlags(SwipeCallbackBase.DragMode.DRAG_DISABLED)
        // Only right-to-left swipes are allowed, and only at positions the adapter marks
        // swipeable.
        val swipeFlags = if (adapter.isSwipeable(viewHolder.adapterPosition)) {
            makeSwipeFlags(SwipeCallbackBase.SwipeMode.SWIPE_RIGHT_TO_LEFT)
        } else {
            // the swipe should happen only if allowed
            makeSwipeFlags(SwipeCallbackBase.SwipeMode.SWIPE_DISABLED)
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    /**
     * Rows can never be reordered: a long press starts no drag and onMove refuses every move.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }
}
