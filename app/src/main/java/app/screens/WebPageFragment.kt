/*
 * Shows a web page chosen by a URL argument, plus a dialog driven by HelpPresenter state. open()
 * stores the URL under URL_EXTRA. onViewCreated resolves it against localized base URLs and loads
 * it in a JavaScript-enabled WebView whose clients feed the progress bar and route PDF links to a
 * viewer. It then builds the presenter with this fragment as its view. The presenter pushes states
 * into accept(), which opens or closes the not-connected dialog, and the user's choice is reported
 * back through the listener the presenter registered. Navigation requests arrive as strings at
 * TransitionListener.
 */
package app.screens

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import app.help.presenter.HelpPresenter
import app.help.presenter.HelpPresenterView
import app.menu.BaseVoidMenuPresenter
import app.model.OpenPdfFileNavigationModel
import app.navigation2.Navigator
import app.util.argument
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.PdfViewerActivity
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.widget.ProgressBar
import de.veldadex.util.LocalizedStrings

class WebPageFragment : BaseScreen<HelpPresenter>(), HelpPresenterView {

    /**
     * Registered through setListener; the dialog buttons call it, so it must be set before the
     * dialog is shown.
     */
    private lateinit var listener: HelpPresenterView.HelpPresenterListener

    override fun setListener(listener: HelpPresenterView.HelpPresenterListener) {
        this.listener = listener
    }
    /**
     * The one dialog this fragment tracks; null when none is showing, so dismissDialog can be
     * called repeatedly.
     */
    private var currentDialog: AlertDialog? = null

    override val layoutResId: Int = R.layout.activity_help
    override val menuResId = R.menu.menu_help

    lateinit var isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase

    /**
     * Reads URL_EXTRA from the arguments; null when the key is absent.
     */
    private val urlArgument by argument<String>(URL_EXTRA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate because onViewCreated reads isVeldadexIdConnectedUseCase.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        setHomeAsUpEnabled(true)

        title = resources.getString(R.string.app_name)

        val webView = requireView().findViewById<WebView>(ViewIds.web_view)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Looks the bar up through the fragment's view on each callback and skips the
                // update once that view is gone.
                this@WebPageFragment.view?.findViewById<ProgressBar>(ViewIds.refresh_progress)?.setProgress(newProgress)
            }
        }
        webView.webViewClient = PageWebViewClient()

        val url = urlArgument
        // A missing URL argument makes the !! throw here.
        webView.loadUrl(resolveUrl(url!!))
        val transitionListener = TransitionListener()
        val menuHandler = BaseVoidMenuPresenter()
        this.menuHandler = menuHandler
        val presenterState = getPresenterState(state)
        presenter =
            HelpPresenter(
                this,
                isVeldadexIdConnectedUseCase,
                transitionListener,
                menuHandler,
                presenterState
            )
    }

    override fun accept(newState: HelpPresenterView.State) {
        // A null error leaves the current dialog untouched; error values other than the two below
        // are ignored.
        newState.error?.let {
            when (it) {
                HelpPresenterView.HelpPresenterError.NO_ERRORS -> dismissDialog()
                HelpPresenterView.HelpPresenterError.VELDADEX_ID_NOT_CONNECTED -> {
                    // Dismissing first keeps at most one not-connected dialog alive when this
                    // state arrives repeatedly.
                    dismissDialog()
                    showNotConnectedDialog()
                }
                else -> Unit
            }
        }
    }

    private fun resolveUrl(url: String): String {
        // BLOG_CONST_URL is a sentinel for the blog address; any other value is a path appended to
        // the root URL, so "faq" becomes root() + "faq".
        return when (url) {
            BLOG_CONST_URL -> LocalizedStrings.UrlStrings.blog()
            else -> LocalizedStrings.UrlStrings.root() + url
        }
    }

    private fun dismissDialog() {
        currentDialog?.let {
            it.dismiss()
            // Clearing the reference keeps a later call from acting on a closed dialog.
            currentDialog = null
        }
    }

    override fun onDestroyView() {
        // Teardown closes the dialog without reporting onNoErrors to the presenter.
        currentDialog?.setOnDismissListener(null)
        dismissDialog()
        super.onDestroyView()
    }

    private fun showNotConnectedDialog() {
        val context = context!!
        val dialogBuilder = AlertDialog.Builder(context)
        // Every dismissal, by any button or by cancelling, runs the dismiss listener and so
        // reports onNoErrors, in addition to any create or connect callback.
        dialogBuilder
            .setMessage(R.string.veldadex_id_not_connected)
            .setPositiveButton(R.string.button_create_veldadex_id) { dialog, _ ->
                dialog.dismiss()
                listener.onCreateVeldadexId()
            }
            .setNeutralButton(R.string.button_have_veldadex_id) { dialog, _ ->
                dialog.dismiss()
                listener.onConnectVeldadexId()
            }
            .setNegativeButton(
                R.string.button_cancel,
                DismissClickListener
            )
            .setOnDismissListener {
                listener.onNoErrors()
            }
        currentDialog = dialogBuilder.create()
        currentDialog!!.show()
    }

    /**
     * Stateless and shared, so one instance serves every dialog's cancel button.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    private inner class TransitionListener : Navigator {
        override fun navigate(transition: Any?) {
            // The cast throws for non-string transitions, and unknown strings fail through
            // error(); create and connect both launch VeldeLixFragment.
            when (transition as String) {
                "NAVIGATE_SEND_SUPPORT_TICKET" ->
                    SupportTicketFragment.open(
                        NavigationContexts().ReplaceNavigation()
                    )
                "NAVIGATE_CREATE_VELDADEX_ID",
                "NAVIGATE_CONNECT_VELDADEX_ID" -> VeldeLixFragment.launch(
                    NavigationContexts().ReplaceNavigation(fullStateEnabled = true)
                )
                else -> error("Unknown transition: $transition")
            }
        }
    }

    private inner class PageWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Marks a fresh load with a small nonzero progress; onPageFinished resets the bar to
            // 0.
            this@WebPageFragment.view?.findViewById<ProgressBar>(ViewIds.refresh_progress)?.setProgress(8)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            this@WebPageFragment.view?.findViewById<ProgressBar>(ViewIds.refresh_progress)?.setProgress(0)
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // A null url makes Uri.parse throw, and returning true then tells the WebView not to
            // load it.
            val uri = try {
                Uri.parse(url)
            } catch (e: NullPointerException) {
                return true
            }
            val host = uri.host
            // Matches any URL with a host whose text contains ".pdf" anywhere, such as a path
            // ending in a.pdf or a query holding f=b.pdf. It shows the URL in PdfViewerActivity
            // under a fixed title; returning true keeps the WebView from loading it.
            if (host != null && uri.toString().contains(".pdf")) {
                val activity = this@WebPageFragment.activity!!
                val pdfTitle =
                    activity.resources.getString(R.string.Security_Whitepaper_File_Title)
                val intent = PdfViewerActivity.createIntent(
                    activity,
                    OpenPdfFileNavigationModel(null, pdfTitle, url)
                )
                startActivity(intent)
                return true
            }
            // false lets the WebView load every other URL itself.
            return false
        }
    }

    companion object {
        const val URL_EXTRA = "URL_EXTRA"
        const val BLOG_CONST_URL = "BLOG_CONST_URL"

        fun open(navigationContext: NavigationContext, url: String) {
            val args = Bundle()
            args.putString(URL_EXTRA, url)
            NAVIGATOR.navigate(
                navigationContext,
                WebPageFragment::class.java,
                args,
                true
            )
        }
    }
}
