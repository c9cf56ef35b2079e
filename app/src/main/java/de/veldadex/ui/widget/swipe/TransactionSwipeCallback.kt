/*
 * Decides for each transaction row whether it can be swiped and which SwipeButtons appear on each
 * side. getMovementFlags picks a swipe mode from the row's view type, the adapter's isSwipeable,
 * the account's offline state and the transaction's expected type. clearButtons fills leftButtons
 * and resetButtons fills rightButtons using the same tests. onSwiped forwards the row position and
 * the converted direction to the TransactionAdapter. Each method reads the row through
 * viewHolder.adapterPosition, so it depends on the adapter's current data.
 */
package de.veldadex.ui.widget.swipe

import androidx.recyclerview.widget.RecyclerView
import app.util.expectedTransactionType
import app.util.isOffline
import com.norvonor.veldadex.android.R
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.view.TransactionListView
import de.veldadex.ui.widget.swipe2.SwipeActionCallback
import de.veldadex.ui.widget.swipe2.SwipeButton

/**
 * Swipe handling for the transaction list. Which buttons each side shows, and whether a row swipes
 * at all, depend on whether the row's account is offline and on the transaction's expected type.
 * adapter must be a TransactionListView.TransactionAdapter, or the casts below throw.
 */
class TransactionSwipeCallback(adapter: SwipeListener) : SwipeActionCallback(adapter) {

    /**
     * Offline rows get only DUPLICATE_TRANSACTION. Online rows whose expected type is NOT_EXPECTED
     * get GO_TO_CATEGORY_PICKER, then TAG_TRANSACTION. Any other row gets nothing beyond what
     * super adds. A null transaction counts as not offline and has a null expected type, so it
     * gets nothing.
     */
    override fun clearButtons(leftButtons: MutableList<SwipeButton>, viewHolder: RecyclerView.ViewHolder) {
        super.clearButtons(leftButtons, viewHolder)
        val parentAdapter = adapter as TransactionListView.TransactionAdapter
        val adapterPosition = viewHolder.adapterPosition
        val transactionForItem = parentAdapter.getTransaction(adapterPosition)
        // Transactions of offline accounts only offer duplicating on this side
        if (parentAdapter.isSwipeable(adapterPosition) && transactionForItem?.account?.isOffline == true) {
            leftButtons.add(
                SwipeButton(
                    TransactionAction.DUPLICATE_TRANSACTION,
                    iconResId = R.drawable.ic_duplicate_large,
                    colorResId = R.color.carrot
                )
            )
            // Returning here keeps the online buttons off offline rows.
            return
        }
        if (parentAdapter.isSwipeable(adapterPosition) &&
            transactionForItem?.account?.isOffline != true &&
            transactionForItem?.expectedTransactionType() == ExpectedTransactionType.NOT_EXPECTED
        ) {
            leftButtons.add(
                SwipeButton(
                    TransactionAction.GO_TO_CATEGORY_PICKER,
                    iconResId = R.drawable.ic_category_large,
                    colorResId = R.color.colorPrimary
                )
            )
            leftButtons.add(
                SwipeButton(
                    TransactionAction.TAG_TRANSACTION,
                    iconResId = R.drawable.ic_tagging_large,
                    colorResId = R.color.ash
                )
            )
        }
    }

    /**
     * Same tests as clearButtons on the other side. Offline rows get only DELETE_TRANSACTION,
     * online NOT_EXPECTED rows get CHANGE_READ_STATE then GO_TO_FINANCIAL_PLAN, and the rest get
     * nothing extra.
     */
    override fun resetButtons(rightButtons: MutableList<SwipeButton>, viewHolder: RecyclerView.ViewHolder) {
        super.resetButtons(rightButtons, viewHolder)
        val parentAdapter = adapter as TransactionListView.TransactionAdapter
        val adapterPosition = viewHolder.adapterPosition
        val transactionForItem = parentAdapter.getTransaction(adapterPosition)
        // Transactions of offline accounts only offer deleting on this side
        if (parentAdapter.isSwipeable(adapterPosition) && transactionForItem?.account?.isOffline == true) {
            rightButtons.add(
                SwipeButton(
                    TransactionAction.DELETE_TRANSACTION,
                    iconResId = R.drawable.ic_trash_large,
                    colorResId = R.color.rust
                )
            )
            return
        }
        if (parentAdapter.isSwipeable(adapterPosition) &&
            transactionForItem?.account?.isOffline != true &&
            transactionForItem?.expectedTransactionType() == ExpectedTransactionType.NOT_EXPECTED
        ) {
            rightButtons.add(
                SwipeButton(
                    TransactionAction.CHANGE_READ_STATE,
                    iconResId = R.drawable.ic_read_all,
                    colorResId = R.color.colorPrimary
                )
            )
            rightButtons.add(
                SwipeButton(
                    TransactionAction.GO_TO_FINANCIAL_PLAN,
                    iconResId = R.drawable.ic_recurring_large,
                    colorResId = R.color.ash
                )
            )
        }
    }

    /**
     * Rows whose view type is not 0 return drag-disabled flags only. Otherwise a swipeable offline
     * row swipes both ways, and a swipeable online row swipes both ways only if its expected type
     * is NOT_EXPECTED. Everything else is disabled: for example, a swipeable online transaction
     * with any other expected type gets SWIPE_DISABLED.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val parentAdapter = adapter as TransactionListView.TransactionAdapter
        val adapterPosition = viewHolder.adapterPosition
        if (parentAdapter.getItemViewType(adapterPosition) != 0) {
            return makeDragFlags(SwipeCallbackBase.DragMode.DRAG_DISABLED)
        }
        val dragFlags = makeDragFlags(SwipeCallbackBase.DragMode.DRAG_DISABLED)
        val transactionForItem = parentAdapter.getTransaction(adapterPosition)
        val offlineAccount = transactionForItem?.account
        // For rows of view type 0 these are the conditions under which clearButtons and
        // resetButtons add buttons, so a row swipes exactly when it has buttons to show.
        var swipeMode = if (parentAdapter.isSwipeable(adapterPosition) && offlineAccount?.isOffline == true) {
            SwipeCallbackBase.SwipeMode.SWIPE_BOTH_DIRECTIONS
        } else if (parentAdapter.isSwipeable(adapterPosition)) {
            when {
                offlineAccount?.isOffline == true -> SwipeCallbackBase.SwipeMode.SWIPE_DISABLED
                transactionForItem?.expectedTransactionType() == ExpectedTransactionType.NOT_EXPECTED -> {
                    SwipeCallbackBase.SwipeMode.SWIPE_BOTH_DIRECTIONS
                }
                else -> SwipeCallbackBase.SwipeMode.SWIPE_DISABLED
            }
        } else {
            SwipeCallbackBase.SwipeMode.SWIPE_DISABLED
        }
        return makeSwipeFlags(swipeMode)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // super.onSwiped runs before the adapter is notified.
        super.onSwiped(viewHolder, direction)
        // The adapter hears of a row once it is swiped, with the direction it went.
        (adapter as TransactionListView.TransactionAdapter).onItemSwiped(viewHolder.adapterPosition, this.toSwipeDirection(direction))
    }
}
