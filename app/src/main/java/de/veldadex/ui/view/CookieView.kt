package de.veldadex.ui.view

import de.veldadex.ui.model.CookieData

interface CookieView {
    interface CookieListener {
        /**
         * The page callbacks take nullable URLs, while form submission and shouldOverrideUrl
         * always get non-null ones.
         */
        fun onTargetUrlReached(url: String)
        fun onPageTitleLoaded(title: String?)
        fun onFormSubmitted(url: String, method: String, formValues: Map<String, String>)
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
