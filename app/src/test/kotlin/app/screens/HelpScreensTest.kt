/*
 * Opens help screens through the screen management activity and checks what each shows or starts.
 * These are the build information list, an information screen loading a raw page into a WebView,
 * the FAQ page with its ticket action, the lost-card call and the whitepaper from the home
 * screen's tip. Screens are built directly with Robolectric and setup. Results that arrive later
 * are polled with idleUntil, often by searching the shown dialogs for one with a given message or
 * button text.
 */
package app.screens

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import com.norvonor.veldadex.android.idleUntil
import com.norvonor.veldadex.android.ui.VeldadexScreenManagementActivity
import com.norvonor.veldadex.android.ui.VeldadexScreenManager
import de.veldadex.ui.interactor.appinfo.AppVersionProvider
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.LocalizedStrings.LostCardStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The help screens that settings opens: the build information, an information page, a web page and the lost card numbers. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HelpScreensTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        createMasterPassword("help master password")
    }

    /**
     * Builds the activity straight from the intent, so screens opened here are not recorded in the
     * list that launch keeps.
     */
    private fun open(screen: Class<out BaseScreen<*>>) = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
        VeldadexScreenManager.createIntent(application, screen)).setup().get()

    @Test
    fun theBuildInformationShowsTheAppVersionAndNamesEachRow() {
        val list = open(BuildInformationFragment::class.java).findViewById<RecyclerView>(ViewIds.build_information_list)
        // The expected text for row 0 is the version name read by the app's own provider.
        val version = AppVersionProvider(application).versionName
        idleUntil("the version row") {
            // A RecyclerView creates view holders only once measured and laid out, so each poll
            // lays it out in a 1000 by 2000 area before asking for position 0.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.hash)?.text?.toString() == version
        }
        // The ground control's files below it, each by its name.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
        // More than one row must be laid out and none may have a blank name; only the children
        // laid out in that area are read.
        assertTrue(names.toString(), names.size > 1 && names.none { it.isBlank() })
    }

    @Test
    fun theImprintIsShownOnTheInformationScreen() {
        // The WHICH_INFORMATION extra carries the raw resource to show, here the imprint.
        val intent = VeldadexScreenManager.createIntent(application, InformationScreen::class.java,
            android.os.Bundle().apply { putInt("WHICH_INFORMATION", R.raw.imprint) })
        val screen = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java, intent).setup().get()
        val page = shadowOf(screen.findViewById<WebView>(ViewIds.web_view))
        // The page is passed as data rather than by URL, so the check reads the last
        // loadDataWithBaseURL call.
        idleUntil("the imprint") { page.lastLoadDataWithBaseURL?.data?.contains("Imprint of this app.") == true }
    }

    @Test
    fun theFaqPageLoadsAndItsSupportLinkAsksForAnIdFirst() {
        val help = openFromSettings(ViewIds.faq)
        val page = shadowOf(help.get().findViewById<WebView>(ViewIds.web_view))
        // The FAQ loads its page by URL, which must be exactly the URL root plus that path.
        assertEquals(LocalizedStrings.UrlStrings.root() + "/kb/23", page.lastLoadedUrl)

        shadowOf(help.get()).clickMenuItem(ViewIds.create_ticket)
        val notConnected = application.getString(R.string.veldadex_id_not_connected)
        // A var outside the poll lets the lambda hand out the dialog it found.
        var question: androidx.appcompat.app.AlertDialog? = null
        idleUntil("the question for an ID") {
            // Of all shown dialogs, only one still showing with the not-connected message counts.
            question = org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>()
                .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == notConnected }
            question != null
        }
        question!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive answer starts the next screen, which must come to show VeldeLixFragment.
        val creation = help.next().get() as VeldadexScreenManagementActivity
        idleUntil("the ID's creation") { creation.currentScreen is VeldeLixFragment }
    }

    @Test
    fun theLostCardNumberIsCalledFromItsScreen() {
        val screen = open(LostCardScreen::class.java)
        screen.findViewById<android.view.View>(ViewIds.phone_number_layout).performClick()

        // Started activities are taken off the queue until the first with ACTION_VIEW; if none
        // comes, the sequence ends and first throws.
        val call = generateSequence { shadowOf(application).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("tel", call.data!!.scheme)
        // The tel URI's scheme-specific part must be exactly the lost-card number.
        assertEquals(LostCardStrings.phoneNumber(), call.data!!.schemeSpecificPart)
    }

    @Test
    fun theSecurityWhitepaperOpensFromTheHomeTip() {
        val home = Robolectric.buildActivity(VeldadexScreenManagementActivity::class.java,
            VeldadexScreenManager.createIntent(application, HomeFragment::class.java)).setup()
        val whitepaper = application.getString(R.string.Security_Whitepaper_Title)
        var tip: androidx.appcompat.app.AlertDialog? = null
        idleUntil("the tip") {
            // The tip is found by its neutral button's text, the whitepaper title.
            tip = org.robolectric.shadows.ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>()
                .firstOrNull { it.isShowing && it.getButton(android.content.DialogInterface.BUTTON_NEUTRAL)?.text?.toString() == whitepaper }
            tip != null
        }
        tip!!.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()

        val viewer = home.next().get()
        val pdf = viewer.findViewById<com.github.barteksc.pdfviewer.PDFView>(ViewIds.pdf_view)
        // The PDF viewer is polled until it reports one page.
        idleUntil("the whitepaper's page") { pdf.pageCount == 1 }
    }
}
