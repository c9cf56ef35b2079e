package de.veldadex.ui.view

import de.veldadex.ui.model.CookieData

interface CookieView {
    interface CookieListener {
        /**
         * The page callbacks take nullable URLs, while form submission and shouldOverrideUrl
         * always get non-null ones.
         */
        fun onPageFinished(url: String)
        fun onPageError(url: String?)
        fun onFormSubmitted(url: String, method: String, formValues: Map<String, String>)
        fun onUrlLoaded(url: String)
        /**
         * Returns a Boolean, so the listener answers for each URL instead of only being notified.
         */
        fun shouldOverrideUrl(url: String): Boolean
        fun onCookiesReceived(cookies: List<CookieData>)
        fun onWebViewClosed()
    }

    fun setListener(cookieListener: CookieListener)
    fun openUrl(url: String)
    fun loadUrl(url: String)
    fun setPageTitle(title: String)
    fun hasCookies(): Boolean
}
