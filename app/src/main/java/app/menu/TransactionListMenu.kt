/*
 * Configures the transaction list's options menu from one TransactionListMenuState value. That
 * value records whether the list is empty, edit mode, search bar visibility, the unread filter,
 * and the screen whose screenSettings gate most items. renderState picks one of four branches from
 * list state and edit mode. Each branch sets visibility, and sometimes the enabled flag, icon or
 * title, through four helpers that do nothing when there is no menu or no such item. Properties a
 * branch leaves unset keep what an earlier render gave them.
 */
package app.menu

import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.norvonor.veldadex.android.R
import de.veldadex.ui.view.TransactionListView2
import java.io.Serializable

class TransactionListMenu : BaseMenuPresenter<TransactionListMenu.TransactionListMenuState>() {

    /**
     * Only screen has no default, so every state must name one. The defaults describe an empty
     * list outside search and edit mode with the unread filter off.
     */
    data class TransactionListMenuState(
        val state: ListState = ListState.STATE_EMPTY_LIST,
        val unreadFilterActive: Boolean = false,
        val screen: TransactionListView2.ScreenType,
        val searchBarVisible: Boolean = false,
        val editMode: Boolean = false
    ) : Serializable {

        /**
         * Tracks only emptiness, and selects the outer branch in renderState.
         */
        enum class ListState {
            STATE_EMPTY_LIST,
            STATE_NORMAL
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun setItemEnabled(itemId: Int, isEnabled: Boolean) {
        menu
            ?.findItem(itemId)
            ?.isEnabled = isEnabled
    }

    private fun setItemVisible(itemId: Int, isVisible: Boolean) {
        menu
            ?.findItem(itemId)
            ?.isVisible = isVisible
    }

    private fun setItemIcon(itemId: Int, @DrawableRes iconRes: Int) {
        menu
            ?.findItem(itemId)
            ?.setIcon(iconRes)
    }

    private fun setItemTitle(itemId: Int, @StringRes stringId: Int) {
        menu
            ?.findItem(itemId)
            ?.setTitle(stringId)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                // Returns true only when a state exists and its screen's settings show the date
                // filter. Otherwise it returns false and, unlike other ids, does not consult the
                // base class.
                return state?.screen?.screenSettings?.isDateFilterShown == true
            }
            else -> return super.onMenuItemSelected(item)
        }
    }

    override fun renderState(state: TransactionListMenuState) {
        when (state.state) {
            TransactionListMenuState.ListState.STATE_EMPTY_LIST -> {
                // Empty list in edit mode: search, settings, the filters and the submenus are
                // hidden. share, delete, tag, category and show_more appear only if the date
                // filter is shown, and read_all follows isSwitchShown.
                if (state.editMode) {
                    setItemVisible(R.id.action_filter, false)
                    setItemVisible(R.id.action_read_all, state.screen?.screenSettings?.isSwitchShown ?: false)
                    setItemVisible(R.id.action_mark_as, false)
                    setItemVisible(R.id.action_edit_mode, false)
                    setItemVisible(R.id.action_submenu_filter, false)
                    setItemVisible(R.id.action_share, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.action_delete, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.action_submenu_tag, false)
                    setItemVisible(R.id.action_submenu_category, false)
                    setItemVisible(R.id.action_settings, false)
                    setItemVisible(R.id.action_search, false)
                    setItemVisible(R.id.action_tag, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.action_category, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.show_more, state.screen?.screenSettings?.isDateFilterShown ?: false)

                    // Tag and category are disabled with their disabled icons while delete stays
                    // enabled. The non-empty edit branch instead enables all three by the date
                    // filter setting.
                    setItemEnabled(R.id.action_tag, false)
                    setItemIcon(R.id.action_tag, R.drawable.ic_tagging_dark_disabled)
                    setItemEnabled(R.id.action_category, false)
                    setItemIcon(R.id.action_category, R.drawable.ic_category_disabled)
                    setItemEnabled(R.id.action_delete, true)
                    setItemIcon(R.id.action_delete, R.drawable.ic_trash_dark)
                    setItemVisible(R.id.action_toggle_unread_filter, false)
                } else {
                    // show_more and settings both need the search bar hidden, and settings also
                    // needs isStatusFilterShown and isDateFilterShown. Example: bar hidden, status
                    // filter true, date filter false hides both.
                    setItemVisible(R.id.show_more, !state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_settings, !state.searchBarVisible && (state.screen?.screenSettings?.isStatusFilterShown ?: false) && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_search, true)

                    setItemVisible(R.id.action_filter, state.screen?.screenSettings?.isDateFilterShown ?: false)

                    setItemVisible(R.id.action_read_all, false)
                    setItemVisible(R.id.action_tag, false)
                    setItemVisible(R.id.action_category, false)
                    setItemVisible(R.id.action_edit_mode, false)
                    setItemVisible(R.id.action_submenu_filter, false)
                    setItemVisible(R.id.action_share, false)
                    setItemVisible(R.id.action_delete, false)
                    setItemVisible(R.id.action_submenu_tag, false)
                    setItemVisible(R.id.action_submenu_category, false)
                    setItemVisible(R.id.action_mark_as, false)
                    // The unread toggle needs both isMultiSelectShown and isDateFilterShown. With
                    // unreadFilterActive true it gets the show-all title and active icon; with
                    // false it gets the show-unread-only title and inactive icon.
                    setItemVisible(R.id.action_toggle_unread_filter, (state.screen?.screenSettings?.isMultiSelectShown ?: false) && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemTitle(R.id.action_toggle_unread_filter, if (state.unreadFilterActive) R.string.transaction_filter_show_all_menu_item_title else R.string.transaction_filter_show_unread_only_menu_item_title)
                    setItemIcon(R.id.action_toggle_unread_filter, if (state.unreadFilterActive) R.drawable.ic_unread_active else R.drawable.ic_unread_inactive)
                }
            }
            TransactionListMenuState.ListState.STATE_NORMAL -> {
                // Shows the same items as the empty edit branch; only the enabled flags and icons
                // below differ.
                if (state.editMode) {
                    setItemVisible(R.id.action_filter, false)
                    setItemVisible(R.id.action_read_all, state.screen?.screenSettings?.isSwitchShown ?: false)
                    setItemVisible(R.id.action_mark_as, false)
                    setItemVisible(R.id.action_edit_mode, false)
                    setItemVisible(R.id.action_submenu_filter, false)
                    setItemVisible(R.id.action_share, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.action_delete, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.action_submenu_tag, false)
                    setItemVisible(R.id.action_submenu_category, false)
                    setItemVisible(R.id.action_settings, false)
                    setItemVisible(R.id.action_search, false)
                    setItemVisible(R.id.action_tag, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.action_category, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemVisible(R.id.show_more, state.screen?.screenSettings?.isDateFilterShown ?: false)

                    // Tag, category and delete are enabled exactly when isDateFilterShown is true.
                    // Tag and category get their normal icons back, replacing the disabled ones an
                    // empty-list render may have set.
                    setItemEnabled(R.id.action_tag, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemIcon(R.id.action_tag, R.drawable.ic_tagging_dark)
                    setItemEnabled(R.id.action_category, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemIcon(R.id.action_category, R.drawable.ic_category_old)
                    setItemEnabled(R.id.action_delete, state.screen?.screenSettings?.isDateFilterShown ?: false)
                    setItemIcon(R.id.action_delete, R.drawable.ic_trash_dark)
                    // Edit branches only hide the unread toggle, so its last title and icon stay
                    // until a non-edit render sets them again.
                    setItemVisible(R.id.action_toggle_unread_filter, false)
                } else {
                    // Outside edit mode almost every item needs isDateFilterShown and then splits
                    // on the search bar. When it is shown: filter, mark_as, share, delete and both
                    // submenus. When it is hidden: read_all, edit mode, the filter submenu and
                    // settings.
                    setItemVisible(R.id.action_filter, state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))

                    // read_all and mark_as also need isSwitchShown. Example: switch true, date
                    // filter true, bar hidden gives read_all shown and mark_as hidden; showing the
                    // bar swaps them.
                    setItemVisible(R.id.action_read_all, (state.screen?.screenSettings?.isSwitchShown ?: false) && !state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_mark_as, (state.screen?.screenSettings?.isSwitchShown ?: false) && state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    // The edit mode item is shown for UNCATEGORIZED_TRANSACTIONS regardless of
                    // search bar and date filter; === compares the screen by reference.
                    setItemVisible(R.id.action_edit_mode, (!state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false)) || state.screen === TransactionListView2.ScreenType.UNCATEGORIZED_TRANSACTIONS)
                    setItemVisible(R.id.action_submenu_filter, !state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_share, state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_delete, state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_submenu_tag, state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_submenu_category, state.searchBarVisible && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_settings, !state.searchBarVisible && (state.screen?.screenSettings?.isStatusFilterShown ?: false) && (state.screen?.screenSettings?.isDateFilterShown ?: false))

                    setItemVisible(R.id.action_search, true)

                    // The standalone tag and category items stay hidden here; only the submenu
                    // versions above can appear.
                    setItemVisible(R.id.action_tag, false)
                    setItemVisible(R.id.action_category, false)
                    // Unlike the empty-list branch, show_more here ignores the search bar and
                    // follows the date filter alone.
                    setItemVisible(R.id.show_more, (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemVisible(R.id.action_toggle_unread_filter, (state.screen?.screenSettings?.isMultiSelectShown ?: false) && (state.screen?.screenSettings?.isDateFilterShown ?: false))
                    setItemTitle(R.id.action_toggle_unread_filter, if (state.unreadFilterActive) R.string.transaction_filter_show_all_menu_item_title else R.string.transaction_filter_show_unread_only_menu_item_title)
                    setItemIcon(R.id.action_toggle_unread_filter, if (state.unreadFilterActive) R.drawable.ic_unread_active else R.drawable.ic_unread_inactive)
                }
            }
        }
    }
}
