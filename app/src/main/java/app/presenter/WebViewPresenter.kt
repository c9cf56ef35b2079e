/*
 * Shows a web page for one of two request streams, picked once at construction by isSimpleRequest,
 * and reports back through OpenUrlRouter. The subscription started in init delivers each request
 * on uiScheduler; it is stored in the presenter state, sets the toolbar title and is loaded into
 * the attached CookieView, which calls back through CookieView.CookieListener. For an open-URL
 * request, reaching a URL under its targetPrefix submits that URL, with the collected log
 * optionally appended, closes the router and navigates "DONE". attachView must come before
 * requests arrive for them to load, and onPause disposes the subscription.
 */
package app.presenter

import app.backup.RealmWriter
import app.di.presenters.AlertQueue
import app.injection.factories.UrlRequestQueue
import app.menu.ToolbarController
import app.navigation2.Navigator
import app.presenter.alert.alternativeName
import app.util.TextUtils2
import app.util.accountRepository
import app.util.bankName
import app.util.loginRepository
import com.google.gson.Gson
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.OpenURLRequest
import de.veldadex.ui.interactor.OpenUrlRouter
import de.veldadex.ui.model.CookieData
import de.veldadex.ui.model.WebViewLogMessage
import de.veldadex.ui.view.CookieView
import de.veldadex.ui.view.alerts.ErrorMessages
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import java.io.Serializable

class WebViewPresenter(
    private val openUrlUseCase: OpenUrlRouter,
    private val actionBarController: ToolbarController,
    private var title: String?,
    private val isSimpleRequest: Boolean,
    private val infoAlertQueue: AlertQueue,
    private val uiScheduler: Scheduler,
    private val webViewNavigator: Navigator,
    savedState: Serializable?,
    session: RealmWriter?
) : BasePresenter<WebViewPresenter.WebViewPresenterState>(session, savedState), CookieView.CookieListener {

    /**
     * Set only in init; onPause disposes it with !!, and nothing in this class subscribes again.
     */
    private var subscription: Disposable? = null
    /**
     * Null until attachView, and every use goes through ?., so a request arriving earlier still
     * updates state and title but loads nothing.
     */
    private var webView: CookieView? = null

    init {
        subscribe()
    }

    private fun subscribe() {
        // Only one of the two streams is observed, for the presenter's whole lifetime.
        subscription = if (isSimpleRequest) {
            openUrlUseCase.observeSimpleUrlRequests()
                .observeOn(uiScheduler)
                .subscribe { simpleRequest ->
                    onViewModeSelected(simpleRequest)
                }
        } else {
            openUrlUseCase.observeOpenUrlRequests().
                observeOn(uiScheduler)
                .subscribe { openUrlRequest ->
                    renderRequest(openUrlRequest)
                }
        }
    }

    private fun unsubscribe() {
        subscription!!.dispose()
    }

    private fun renderRequest(request: OpenURLRequest) {
        // Stored before the rest of the method runs, because the script lookup below and
        // shouldOverrideUrl read the request back from state.
        updateState(getOrCreateState().copy(serializedOpenUrlRequest = SerializedRequest(request)))
        // A non-empty targetPrefix makes the request decide the title; otherwise the current title
        // is kept.
        title = if (request.targetPrefix.isNotEmpty()) {
            resolveTitle(request)
        } else {
            this.title
        }

        this.actionBarController.setTitle(title)

        val jsCommand = getOrCreateState().serializedOpenUrlRequest?.request?.javascript
        // An empty script is passed instead of skipping the call, so the view is always given this
        // request's script.
        if (!jsCommand.isNullOrEmpty()) {
            webView?.setPageScript(jsCommand)
        } else {
            webView?.setPageScript("")
        }

        webView?.loadUrl(request.url)
    }

    /**
     * Fallback order: the request's own title, then the account title, then the bank title, then
     * an empty string.
     */
    private fun resolveTitle(request: OpenURLRequest): String {
        return if (request.title.isNotEmpty()) {
            request.title
        } else {
            var resolvedTitle = this.findAccountTitle(request.accountKernelObjectID)
            if (resolvedTitle == null) {
                resolvedTitle = this.findBankTitle(request.loginKernelObjectID)
            }
            if (resolvedTitle == null) {
                resolvedTitle = ""
            }
            resolvedTitle
        }
    }

    private fun appendAppLog(url: String): String {
        var result = url
        if (url.contains("addAppLog=true")) {
            val logs = Gson().toJson(getOrCreateState().logMessages)
            result = url + "&" + "appLog" + "=" + TextUtils2.toBase64(logs)
        }
        return result
    }

    /**
     * Returns the account name, else alternativeName, else the first AccountNumber identification,
     * else the first IBAN one; null for an empty id, no session or an unknown account.
     */
    private fun findAccountTitle(kernelAccountId: String): String? {
        if (kernelAccountId.isNotEmpty()) {
            session?.accountRepository()?.findById(kernelAccountId)?.let { account ->
                return when {
                    account.name.isNotEmpty() -> account.name
                    account.alternativeName.isNotEmpty() -> account.alternativeName
                    else -> {
                        account.identifications.find { it.type == "AccountNumber" }?.identification ?:
                        account.identifications.find { it.type == "IBAN" }?.identification
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns "aliasName loginId" when an alias is set, "bankName loginId" when the kernel's
     * parameters for the bank have a name, else the bankId; null for an empty id, no session, an
     * unknown login or an empty bankId.
     */
    private fun findBankTitle(kernelLoginId: String): String? {
        if (kernelLoginId.isNotEmpty()) {
            session?.loginRepository()?.findById(kernelLoginId)?.let { bankLogin ->
                val bankParameter = BankingKernelProvider.bankingAPI.parameterForBankID(bankLogin.bankId)
                return when {
                    bankLogin.aliasName.isNotEmpty() -> "${bankLogin.aliasName} ${bankLogin.loginId}"
                    bankParameter.bankName.isNotEmpty() -> "${bankLogin.bankName} ${bankLogin.loginId}"
                    bankLogin.bankId.isNotEmpty() -> bankLogin.bankId
                    else -> null
                }
            }
        }
        return null
    }

    override fun onLogMessage(message: String) {
        // The state list is read-only, so it is copied, the message is appended at the end, and
        // the state is replaced.
        val messages = getOrCreateState().logMessages.toMutableList()
        messages.add(message)
        updateState(getOrCreateState().copy(logMessages = messages))
    }

    fun attachView(webView: CookieView) {
        this.webView = webView
        this.webView?.setListener(this)
        setActionBarVisible(true)
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        val request = getOrCreateState().serializedOpenUrlRequest?.request
        return request != null && request.targetPrefix != "" && url.startsWith(request.targetPrefix)
    }

    override fun onTargetUrlReached(url: String) {
        // The response is submitted before the router is closed, and navigation happens last.
        val enrichedUrl = appendAppLog(url)
        openUrlUseCase.submitResponse(enrichedUrl)
        openUrlUseCase.close()
        webViewNavigator.navigate("DONE")
    }

    override fun onPageTitleLoaded(title: String?) {
        (if (this.title != null && this.title!!.isNotEmpty()) this.title else if (title != null && title.isNotEmpty()) title else "")?.let {
            this.actionBarController.setTitle(it)
        }
    }

    override fun onDownloadStarted() {
            // The alert's positive button leaves the web view with "DONE".
            infoAlertQueue.showAlert(AlertQueue.InfoAlert(
                    ErrorMessages.ErrorType.EXTERNAL_FILE_BEING_DOWNLOADED,
                    positiveButtonAction = { webViewNavigator.navigate("DONE") }
            ))
    }

    override fun onCookiesReceived(cookies: List<CookieData>) {
        // The cookies go back to the view as the Base64 of their JSON.
        webView?.sendCookies(TextUtils2.toBase64(Gson().toJson(cookies)))
    }

    override fun onRequestIntercepted(url: String, type: String, headers: Map<String, String>) {
        // Main-frame requests go into the same log as the page's messages, as Base64-encoded JSON.
        onLogMessage(TextUtils2.toBase64(Gson().toJson(WebViewLogMessage(type, url, headers))))
    }

    fun clearResult() {
        // Submits an empty response through the router.
        this.openUrlUseCase.submitResponse("")
    }

    override fun onPause() {
        unsubscribe()
    }

    override fun createInitialState() : WebViewPresenterState {
        return WebViewPresenterState()
    }

    private fun onViewModeSelected(simpleRequest: UrlRequestQueue.SimpleUrlRequest) {
        updateState(getOrCreateState().copy(simpleURLRequest = simpleRequest))
        // The title changes only when the simple request carries a non-empty one.
        title = if (!simpleRequest.title.isNullOrEmpty()) {
            simpleRequest.title
        } else {
            title
        }
        actionBarController.setTitle(title)
        webView?.loadUrl(simpleRequest.url)
    }

    override fun onBackPressed3() : Boolean {
        // Returns false when no view is attached.
        return webView?.goBack() ?: false
    }

    fun setActionBarVisible(visible: Boolean) {
        // The close style is set whatever the value of visible.
        actionBarController.setStyle(ToolbarController.ToolbarStyle.close)
        actionBarController.setTitleVisible(visible)
        actionBarController.setCloseButtonVisible(visible)
    }

    /**
     * The initial state holds no request and an empty log.
     */
    data class WebViewPresenterState(val serializedOpenUrlRequest: SerializedRequest? = null,
                                     val simpleURLRequest: UrlRequestQueue.SimpleUrlRequest? = null,
                                     val logMessages: List<String> = emptyList()) : Serializable

    class SerializedRequest(val request: OpenURLRequest): Serializable

    companion object
}
