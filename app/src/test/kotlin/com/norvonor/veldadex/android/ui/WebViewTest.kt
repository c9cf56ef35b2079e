package com.norvonor.veldadex.android.ui

import android.webkit.WebView
import app.presenter.WebViewPresenter
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.createMasterPassword
import de.veldadex.ui.view.WebViewView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web page screen: the page that the app loads writes into the app's log; a page of another site that it leads to does not. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WebViewTest {
    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun firstStart() {
        createMasterPassword("web page master password")
    }

    @Test
    fun onlyThePageTheAppLoadsWritesIntoItsLog() {
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.createIntent(application, "Help", true)).setup().get()
        val page = screen.findViewById<WebView>(ViewIds.web_view)
        screen.webView!!.loadUrl("https://help.invalid/card")
        val log = shadowOf(page).getJavascriptInterface("appLogCallback") as WebViewView.AppLogJsInterface

        shadowOf(page).webViewClient.onPageStarted(page, "https://help.invalid/card", null)
        log.postMessage("from the help page")
        // A link on it leads to another site.
        shadowOf(page).webViewClient.onPageStarted(page, "https://elsewhere.invalid/", null)
        log.postMessage("from elsewhere")

        assertEquals(listOf("from the help page"), (screen.webViewPresenter.presenterState as WebViewPresenter.WebViewPresenterState).logMessages)
    }
}
