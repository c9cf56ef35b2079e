package app.screens

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.licensing.LicenseHolder
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.alertMessages
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.util.LocalizedStrings.VeldaDexIdStrings
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Without a licence: the settings say so, and a purchase or a restore from the paywall that a locked feature opens ends unavailable. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PaywallTest {
    @Before
    fun firstStart() {
        createMasterPassword("paywall master password")
    }

    private fun settings() = launch(VeldadexScreenManager.createIntent(RuntimeEnvironment.getApplication(), SettingsFragment::class.java))

    /** Taps the first row of a list, once the list shows it, on the text [textId] shows, as a finger does. */
    private fun Activity.tapFirstRow(listId: Int, textId: Int) {
        val list = findViewById<RecyclerView>(listId)
        idleUntil("list $listId") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(0) != null
        }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.tapText(row.findViewById<TextView>(textId).text.toString())
    }

    @Test
    fun theSettingsShowNoSubscription() {
        val status = settings().findViewById<TextView>(ViewIds.settings_user_details_subscription_text)
        idleUntil("licence status") { status.text.toString() == VeldaDexIdStrings.noSubscriptionPlaceholder() }
    }

    @Test
    fun aPurchaseOrARestoreFromThePaywallOfALockedFeatureEndsUnavailable() {
        // Background fetch is a paid feature: switching it on opens the paywall. The switch takes a change that follows a touch.
        val backgroundFetch = settings().findViewById<View>(ViewIds.auto_refresh_switch)
        backgroundFetch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        backgroundFetch.performClick()
        val teaser = launch(nextStarted { screenOf(it) == PaywallTeaserFragment::class.java })
        teaser.findViewById<Button>(ViewIds.paywall_teaser_continue_button).performClick()
        val overview = screenShowing(teaser, ViewIds.paywall_overview_view_available_groups_list)
        overview.tapFirstRow(ViewIds.paywall_overview_view_available_groups_list, ViewIds.product_group_item_group_title)
        val details = screenShowing(overview, ViewIds.paywall_group_details_view_products_list)
        details.tapFirstRow(ViewIds.paywall_group_details_view_products_list, ViewIds.paywall_product_item_name)
        details.findViewById<Button>(ViewIds.paywall_group_details_view_buy_button).performClick()

        // The licence server refuses the purchase before the store is asked: its answer shows, and nothing is bought.
        val licence = LicenseHolder.licenseHandler
        val refused = licence.purchasePreflight(licence.restoreProduct()).error!!
        idleUntil("the purchase's answer") { refused in alertMessages() }
        assertFalse(licence.licenseStatus().isLicensed)

        // A restore, refused the same way: its answer shows and the app goes on (no error left unhandled).
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { unhandled += it }
        details.findViewById<Button>(ViewIds.paywall_group_details_view_restore_button).performClick()
        idleUntil("the restore's answer") { refused in alertMessages() }
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(emptyList<Throwable>(), unhandled)
    }
}
