/*
 * A Robolectric test that walks from the settings through the display settings and the transaction
 * layout screen to the top-right corner's field chooser. There it picks the category-or-reason
 * field, backs out, and checks that the transaction list shows each reason twice. The showing
 * helper copes with each tap either swapping the content of the current activity or starting a new
 * one, and returns the controller that holds the wanted view.
 */
package app.screens

import android.app.Activity
import android.view.View
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import com.norvonor.veldadex.android.ui.chooseInDialog
import com.norvonor.veldadex.android.ui.shownTexts
import com.norvonor.veldadex.android.ui.transactionSearch
import de.veldadex.util.LocalizedStrings.DisplaySettingsStrings
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The transaction display settings, reached from the settings: the field chosen for a corner of the rows is shown in the list. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransactionDisplaySettingsTest {
    /**
     * Both transactions come from TransactionDetailsTest, with reasons Groceries and Refund.
     */
    @Before
    fun start() = firstStartWithABank(TransactionDetailsTest.TRANSACTIONS)

    /** The screen that shows [viewId] after a tap on this one: this one, or the one it started. */
    private fun ActivityController<Activity>.showing(viewId: Int): ActivityController<Activity> {
        // Polls until either the view has appeared here or an activity start is pending.
        idleUntil("screen with $viewId") { get().findViewById<View>(viewId) != null || shadowOf(get()).peekNextStartedActivity() != null }
        // If the view is in this activity, the same controller is kept; otherwise next() takes up
        // the started activity.
        return if (get().findViewById<View>(viewId) != null) this else next()
    }

    @Test
    fun theReasonChosenForTheTopRightCornerIsShownInTheRows() {
        val intent = VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), SettingsFragment::class.java)
        // The cast gives the controller the ActivityController<Activity> type that showing
        // extends.
        @Suppress("UNCHECKED_CAST")
        var screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup() as ActivityController<Activity>
        idleUntil("settings") { screen.get().findViewById<View>(R.id.display_setting_view) != null }
        // Drains the starts already queued, so that showing only sees the start a later tap
        // causes.
        while (shadowOf(screen.get()).nextStartedActivity != null) continue
        screen.get().findViewById<View>(R.id.display_setting_view).performClick()
        screen = screen.showing(ViewIds.display_settings_view_transaction_layout)
        screen.get().findViewById<View>(ViewIds.display_settings_view_transaction_layout).performClick()
        screen = screen.showing(ViewIds.top_right_holder)
        screen.get().findViewById<View>(ViewIds.top_right_holder).performClick()
        // Picks the entry with the category-or-reason label in the dialog the corner opened.
        chooseInDialog(DisplaySettingsStrings.transactionCellCategoryReason())
        @Suppress("DEPRECATION")
        screen.get().onBackPressed()
        // Going back is done once the corner holder is gone or the activity is finishing.
        idleUntil("settings kept") { screen.get().findViewById<View>(ViewIds.top_right_holder) == null || screen.get().isFinishing }
        // Pausing and stopping the settings lets the list's screen come to the front.
        screen.pause().stop()

        val list = transactionSearch()
        // Each row shows its reason in the top right corner too.
        idleUntil("reasons in the corners") { shownTexts(list.get()).count { it == "Groceries" } == 2 }
        // Two Refunds, as with Groceries: the reason in its usual place and again in the top-right
        // corner.
        assertEquals(2, shownTexts(list.get()).count { it == "Refund" })
    }
}
