/*
 * Intercepts links in a WebView so none is loaded inside it. Mailto links become a send intent for
 * a mail app, and other links are queued as simple URL requests on the optional queue.
 */
package de.veldadex.ui.view.util

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.net.MailTo
import app.injection.factories.UrlRequestQueue

open class MailWebViewClient(
    private val context: Context,
    private val listener: UrlRequestQueue?
) : WebViewClient() {
    /**
     * All three branches return true, so the WebView never loads the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Null or empty URLs are swallowed with no action.
        if (url == null || url.isEmpty()) {
            return true
        }

        if (url.startsWith("mailto:")) {
            // mailto links are handed over to a mail app
            val mailTo = MailTo.parse(url)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // To and cc are each wrapped as a one-element array, or left null when absent.
            intent.putExtra(Intent.EXTRA_EMAIL, mailTo.to?.let { arrayOf(it) })
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
            intent.putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.body)
            context.startActivity(intent)

            view!!.reload()
            return true
        }

        // Any other link is passed on to the listener
        listener?.addSimpleUrlRequest(UrlRequestQueue.SimpleUrlRequest(url, null))

        return true
    }
}
