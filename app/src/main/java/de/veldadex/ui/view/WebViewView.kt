/*
 * Hosts a WebView that loads pages given by a CookieListener and reports progress, titles,
 * downloads and navigation targets to that listener. It also gathers cookies for the listener.
 * onCreateView configures the view and registers two JavaScript bridges. loadUrl records each page
 * origin, and onPageStarted checks the starting page against that set, so the bridges forward
 * messages only while such a page is showing. setListener and setProgressBar must be called before
 * pages load, because several callbacks dereference both with !!.
 */
package de.veldadex.ui.view

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import app.util.TextUtils2
import app.util.setVisible
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.CookieData
import de.veldadex.ui.view.CookieView.CookieListener
import de.veldadex.ui.widget.ProgressBar
import okhttp3.Cookie
import java.io.File
import java.net.MalformedURLException
import java.net.URL

@SuppressLint("SetJavaScriptEnabled")
class WebViewView : Fragment(), CookieView {

    /**
     * Null until setListener; callbacks that use !! on it fail while it is null.
     */
    private var listener: CookieListener? = null
    private var rootView: View? = null
    private var progressBar: ProgressBar? = null
    private var cache: HashMap<*, *>? = null
    /**
     * Its entries seed the result of collectCookies under their own Int keys, before WebView
     * cookies are merged in.
     */
    private val cookies: MutableMap<Int, Cookie> = mutableMapOf()
    // The origins of the pages the app loads; only a page from one of them may use the bridges.
    private val appOrigins: MutableSet<String> = mutableSetOf()
    /**
     * Written on the UI thread in onPageStarted and read by the bridge methods, which WebView
     * calls on a background thread, so it is volatile.
     */
    @Volatile private var pageFromApp = false

    /**
     * Discards the result of the call made in sendCookies.
     */
    private object CookieScriptResultCallback : ValueCallback<String> {
        override fun onReceiveValue(evaluationResult: String?) {

        }

    }

    /**
     * Discards the result of the page script run in onPageFinished.
     */
    private object PageScriptResultCallback : ValueCallback<String> {

        override fun onReceiveValue(evaluationResult: String?) {
        }
    }

    private object NoOpBooleanCallback : ValueCallback<Boolean> {

        override fun onReceiveValue(value: Boolean?) {
            // not necessary
        }
    }

    /**
     * Each new instance wipes every cookie in the process-wide CookieManager before any page
     * loads.
     */
    init {
        CookieManager.getInstance().removeAllCookies(NoOpBooleanCallback)
    }

    /**
     * Each fragment creates both bridges once; onCreateView registers them under fixed names.
     */
    private val appLogJsInterface: AppLogJsInterface = AppLogJsInterface()
    private val cookiesJsInterface: AppLogCookiesJsInterface = AppLogCookiesJsInterface()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be set first, because webView is looked up inside it on each access.
        rootView = inflater.inflate(R.layout.web_view_view, container, false)
        webView?.settings?.let {
            it.saveFormData = false
            // JavaScript is needed both for the bridges and for the script run in onPageFinished.
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.domStorageEnabled = true
        }
        webView?.webChromeClient = object: WebChromeClient() {

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // Fails unless setProgressBar was called beforehand.
                updateProgress(newProgress)
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                print(consoleMessage?.message())
                return super.onConsoleMessage(consoleMessage)
            }
        }

        // With an empty script, onPageFinished runs nothing until setPageScript installs a client
        // that carries one.
        webView?.setWebViewClient(PageWebViewClient(""))
        webView?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(url: String?, userAgent: String?,
                                                contentDisposition: String?, mimeType: String?, contentLength: Long) {

                // The request reuses the WebView cookies and user agent for the URL, so the
                // download is sent with the same session.
                val request = DownloadManager.Request(Uri.parse(url))
                request.setMimeType(mimeType);
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                request.addRequestHeader("User-Agent", userAgent);
                request.setDescription("Downloading file...");
                // Trailing dots are stripped from the guessed name, so report.pdf. becomes
                // report.pdf.
                val fileName = org.apache.commons.lang3.StringUtils.stripEnd(URLUtil.guessFileName(url, contentDisposition, mimeType), ".")
                request.setTitle(fileName);
                val file = File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
                // Removes an earlier file of the same name from the app download folder before the
                // new download is queued.
                if (file.exists())
                    file.delete()

                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
                val dm = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
                listener!!.onDownloadStarted()
            }})
        // Pages reach the bridges under these names; each bridge method then checks pageFromApp
        // before acting.
        webView?.addJavascriptInterface(appLogJsInterface, "appLogCallback")
        webView?.addJavascriptInterface(cookiesJsInterface, "appLogCookiesCallback")

        return rootView
    }

    fun setProgressBar(progressBar: ProgressBar) {
        this.progressBar = progressBar
    }

    @Throws(MalformedURLException::class)
    fun collectCookies(urls: List<String>) {
        val map = mutableMapOf<Int, CookieData>()
        for((key, cookie) in cookies) {
            val cookieData = CookieData(cookie.domain(), cookie.name(), cookie.value(), cookie.path())
            map[key] = cookieData
        }

        val resultMap = map.toMutableMap()

        for (url in urls) {
            val resultCookie = CookieManager.getInstance().getCookie(url)
            if (resultCookie != null) {
                val cookiesResult = resultCookie?.split(";")
                for (cookie in cookiesResult!!) {
                    // Limit 2 keeps any = inside the value; a pair with no = gets an empty value.
                    val name = cookie.split("=", limit = 2).map { it.trim() }
                    val key: String = name[0]
                    val value: String = name.getOrElse(1) { "" }
                    // URL throws for a url it cannot parse, which ends the whole collection before
                    // the listener is called.
                    val path = URL(url).path
                    resultMap[key.hashCode()] = CookieData("", key, value, path)
                }
            }
        }

        // The map keeps insertion order, so stored cookies come before WebView ones, and a
        // replaced key keeps its first position.
        val values = resultMap.values.toList()
        listener?.onCookiesReceived(values)
    }

    fun showLoading() {
        // Hides the page and the external bar and shows the layout's own spinner in their place.
        webView?.visibility = View.INVISIBLE
        rootView?.findViewById<android.widget.ProgressBar>(ViewIds.translucent_web_view_loading_progress_bar)?.also {
            it.setVisible(true)
        }
        progressBar?.setVisible(false)
    }

    fun updateProgress(progress: Int) {
        // 100 maps to 0, and 0 is set without animation, so a finished load resets the bar at
        // once: 40 animates to 40, while 100 jumps to 0.
        val normalizedProgress = if (progress == 100) 0 else progress
        progressBar!!.setProgressAnimated(normalizedProgress, normalizedProgress != 0)
    }

    fun clearCache() {
        // Does nothing while cache is null.
        cache?.let {
            it.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearCache()
    }

    /**
     * Routes navigation. URLs accepted by isPaydirektUrl go to a matching installed app when one
     * exists. The first URL that the listener wants overridden is reported once as the target.
     */
    inner class PageWebViewClient(private val javaScript: String) : WebViewClient() {
        /**
         * Becomes true at the first target match and stays true for this client, so
         * onTargetUrlReached fires at most once per client; setPageScript installs a new client,
         * which starts at false again.
         */
        private var navigationHandled = false

        private fun isPaydirektUrl(uri: Uri?): Boolean {
            return uri?.host?.startsWith("app.paydirekt.de") == true
        }

        /**
         * Acts only on main-frame requests, and every path returns the default response, so this
         * method reports URLs without changing what loads.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            val requestUrl = request.url.toString()
            val extension = MimeTypeMap.getFileExtensionFromUrl(requestUrl)
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

            if (!request.isForMainFrame) {
                return super.shouldInterceptRequest(view, request)
            }

            try {
                if (isPaydirektUrl(Uri.parse(requestUrl))) {
                    return super.shouldInterceptRequest(view, request)
                }
            } catch (e: Exception) {
                // Ignore
            }

            listener?.onRequestIntercepted(requestUrl, "request", request.requestHeaders)
            // The same target check runs in shouldOverrideUrlLoading, and whichever method sees
            // the URL first uses up navigationHandled.
            if (listener!!.shouldOverrideUrl(requestUrl) && !navigationHandled) {
                navigationHandled = true
                listener!!.onTargetUrlReached(requestUrl)
                return super.shouldInterceptRequest(view, request)
            }

            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Returning true stops the WebView from loading the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            try {
                val uri = Uri.parse(url)
                if (isPaydirektUrl(uri)) {
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        data = uri
                    }
                    // Falls back to normal handling when no matching activity is installed.
                    return if (canOpenInPaydirektApp(intent, view.context)) {
                        view.context?.startActivity(intent)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                }
            } catch (e: Exception) {
            }

            // URLs containing .aspx? are loaded directly in this view and skip the target check.
            if (url.contains(".aspx?")) {
                view.loadUrl(url)
                return true
            }

            return if (listener!!.shouldOverrideUrl(url) && !navigationHandled) {
                navigationHandled = true
                listener!!.onTargetUrlReached(url)
                true
            } else {
                // Blocks non-network schemes such as a mailto link, while http and https load
                // normally.
                !URLUtil.isNetworkUrl(url)
            }
        }

        private fun canOpenInPaydirektApp(intent: Intent, context: Context?): Boolean {
            val packageManager = context?.packageManager
            val list = packageManager?.queryIntentActivities(intent, 0)
            // Matches on a package name fragment among the activities that can handle the intent;
            // without a context the answer is false.
            return list?.any { it.activityInfo.packageName.contains("com.gimb.paydirekt.app") } ?: false
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Recomputed at every page start, so a page from an origin never passed to loadUrl
            // turns the bridges off until a recorded origin loads again.
            pageFromApp = originOf(url.orEmpty()) in appOrigins

            // Shows the bar at 8 as soon as a page starts.
            progressBar!!.progress = 8
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)

            listener!!.onPageTitleLoaded(view.title)

            // The script runs after every page finishes, including each later page handled by the
            // same client.
            if (!org.apache.commons.lang3.StringUtils.isEmpty(javaScript)) {
                view.evaluateJavascript(javaScript, PageScriptResultCallback)
            }

            progressBar!!.progress = 100
        }

    }

    override fun setListener(cookieListener: CookieListener) {
        listener = cookieListener
    }

    override fun goBack() : Boolean {
        // Returns true when the WebView took the back step, and false so the caller can handle it
        // otherwise.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
            return true
        }
        return false
    }

    override fun setPageScript(javaScript: String) {
        // Turns caching off and installs a fresh client carrying the script, which also resets
        // navigationHandled; call it before loadUrl for the script to apply to the first page.
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.setWebViewClient(PageWebViewClient(javaScript))
    }

    override fun loadUrl(url: String) {
        // The origin is recorded before loading, so onPageStarted finds it; recorded origins are
        // never removed.
        appOrigins.add(originOf(url))
        webView?.loadUrl(url)
    }

    private fun originOf(url: String): String = Uri.parse(url).let { "${it.scheme}://${it.authority}" }

    private val webView: WebView?
    get() = rootView?.findViewById(ViewIds.web_view)

    override fun sendCookies(base64CookiesString: String) {
        // Posted to the UI thread, because WebView calls belong there, and passes the trimmed
        // string in double quotes to the page function webLogCookiesCallback.
        activity?.runOnUiThread {
            rootView?.findViewById<WebView>(ViewIds.web_view)?.evaluateJavascript(
                "webLogCookiesCallback(\"${base64CookiesString.trim()}\");", CookieScriptResultCallback)
        }
    }

    inner class AppLogJsInterface {
        @JavascriptInterface
        fun postMessage(message: String) {
            // Messages from pages outside the recorded origins are dropped.
            if (pageFromApp) listener?.onLogMessage(message)
        }
    }

    inner class AppLogCookiesJsInterface {

        @JavascriptInterface
        @Throws(MalformedURLException::class)
        fun postMessage(message: String) {
            // The message passes through fromBase64 and parseJsonList to give the URL list for
            // collectCookies, which runs on the bridge thread and not the UI thread.
            if (pageFromApp) collectCookies(TextUtils2.parseJsonList(TextUtils2.fromBase64(message)))
        }
    }
}
