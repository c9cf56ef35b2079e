/*
 * Handles a menu with a country item and a search item. A tap on the country item becomes
 * ACTION_COUNTRY, setCountryIcon swaps that item's icon for the flag resolved from a country code,
 * and focusSearch opens the search action view and asks for the soft keyboard. The Context is kept
 * both to resolve the flag icon and to reach the input method service.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import com.norvonor.veldadex.android.R
import app.util.TextUtils2

class CountryMenu(private val context: Context) : BaseVoidMenuPresenter() {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /// MENU LISTENER
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_country -> {
                super.dispatchAction(MenuAction.ACTION_COUNTRY)
                return true
            }
            else -> return super.onMenuItemSelected(item)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun setCountryIcon(countryCode: String) {
        menu
            ?.findItem(R.id.action_country)
            ?.setIcon(TextUtils2.countryFlagIconResourceId(countryCode, context))
    }

    /**
     * The search item is expanded first so that its action view is shown before focus is
     * requested. requestFocusFromTouch also takes focus while the device is in touch mode.
     */
    fun focusSearch() {
        menu?.findItem(R.id.action_search)?.expandActionView()
        menu?.findItem(R.id.action_search)?.getActionView()?.requestFocus()
        menu?.findItem(R.id.action_search)?.getActionView()?.requestFocusFromTouch()

        // The cast throws if the context returns no InputMethodManager. showSoftInput requests the
        // keyboard for the focused view inside the action view and keeps it if already showing.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // findFocus yields null when nothing inside the action view holds focus, and in that case
        // no keyboard is requested.
        menu?.findItem(R.id.action_search)?.getActionView()?.findFocus()
            ?.let { imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
    }
}
