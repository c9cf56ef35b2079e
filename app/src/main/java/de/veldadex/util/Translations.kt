package de.veldadex.util

import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R

/** Texts that have no kernel localization key, read from the app's string resources. */
object Translations {

    object FabMenu {
        /** The add-account item's badge when new integrations are offered. */
        fun newBadge(): String = Application.instance.getString(R.string.fab_menu_new_badge)
    }

    object TransactionDetails {
        /** The read-state menu entry's title, what a tap marks the transaction as: read while it is unread, else unread. */
        fun markAsTitle(unread: Boolean): String = Application.instance.getString(
                if (unread) R.string.transaction_details_mark_as_read else R.string.transaction_details_mark_as_unread)
    }
}
