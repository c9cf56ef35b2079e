package de.veldadex.ui.view

import de.veldadex.ui.model.CookieData

interface CookieView {
    interface CookieListener {
        /**
         * Only the loaded page's title may be null; the URLs passed to the other callbacks are
         * always non-null.
         */
        fun onTargetUrlReached(url: String)
        fun onPageTitleLoaded(title: String?)
        fun onRequestIntercepted(url: String, type: String, headers: Map<String, String>)
        fun onLogMessage(message: String)
        /**
         * Returns a Boolean, so the listener answers for each URL instead of only being notified.
         */
        fun shouldOverrideUrl(url: String): Boolean
        fun onCookiesReceived(cookies: List<CookieData>)
        fun onDownloadStarted()
    }

    fun setListener(cookieListener: CookieListener)
    fun setPageScript(javaScript: String)
    fun sendCookies(base64Cookies: String)
    fun loadUrl(url: String)
    fun goBack(): Boolean
}
