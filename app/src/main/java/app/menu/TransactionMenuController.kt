/*
 * Sets which of six transaction menu items are visible according to the kind of transaction shown.
 * Tap handling is not overridden here, so taps go to the base presenter. The starting state hides
 * every item.
 */
package app.menu

import com.norvonor.veldadex.android.R

class TransactionMenuController : BaseMenuPresenter<TransactionMenuController.TransactionState>() {
    enum class TransactionState {
        DEFAULT,
        EXPECTED_TRANSACTION,
        REGULAR_TRANSACTION,
        CATEGORIZATION_PREVIEW,
        LINK_ATTACHMENT_FROM_DOCUTAIN
    }

    /**
     * Every branch sets all six items explicitly, so switching states never leaves an item visible
     * from the previous state.
     */
    override fun renderState(state: TransactionState) {
        when (state) {
            // Expected transactions offer only delete.
            TransactionState.EXPECTED_TRANSACTION -> {
                menu?.findItem(R.id.action_mark_as)?.isVisible = false
                menu?.findItem(R.id.action_tag)?.isVisible = false
                menu?.findItem(R.id.action_category)?.isVisible = false
                menu?.findItem(R.id.action_delete)?.isVisible = true
                menu?.findItem(R.id.show_more)?.isVisible = false
                menu?.findItem(R.id.action_link_attachment)?.isVisible = false
            }
            // Regular transactions show every item except link-attachment.
            TransactionState.REGULAR_TRANSACTION -> {
                menu?.findItem(R.id.action_mark_as)?.isVisible = true
                menu?.findItem(R.id.action_tag)?.isVisible = true
                menu?.findItem(R.id.action_category)?.isVisible = true
                menu?.findItem(R.id.action_delete)?.isVisible = true
                menu?.findItem(R.id.show_more)?.isVisible = true
                menu?.findItem(R.id.action_link_attachment)?.isVisible = false
            }
            // The categorization preview offers only mark-as.
            TransactionState.CATEGORIZATION_PREVIEW -> {
                menu?.findItem(R.id.action_mark_as)?.isVisible = true
                menu?.findItem(R.id.action_tag)?.isVisible = false
                menu?.findItem(R.id.action_category)?.isVisible = false
                menu?.findItem(R.id.action_delete)?.isVisible = false
                menu?.findItem(R.id.show_more)?.isVisible = false
                menu?.findItem(R.id.action_link_attachment)?.isVisible = false
            }
            // Attachment-linking mode shows only the link-attachment item.
            TransactionState.LINK_ATTACHMENT_FROM_DOCUTAIN -> {
                menu?.findItem(R.id.action_mark_as)?.isVisible = false
                menu?.findItem(R.id.action_tag)?.isVisible = false
                menu?.findItem(R.id.action_category)?.isVisible = false
                menu?.findItem(R.id.action_delete)?.isVisible = false
                menu?.findItem(R.id.show_more)?.isVisible = false
                menu?.findItem(R.id.action_link_attachment)?.isVisible = true
            }
            else -> {
                menu?.findItem(R.id.action_mark_as)?.isVisible = false
                menu?.findItem(R.id.action_tag)?.isVisible = false
                menu?.findItem(R.id.action_category)?.isVisible = false
                menu?.findItem(R.id.show_more)?.isVisible = false
                menu?.findItem(R.id.action_delete)?.isVisible = false
                menu?.findItem(R.id.action_link_attachment)?.isVisible = false
            }
        }
    }

    init {
        // Publishing DEFAULT here means a freshly built controller shows none of these items.
        publishState(TransactionState.DEFAULT)
    }
}
