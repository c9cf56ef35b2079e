/*
 * Shows a bundled text resource, chosen by a resource id argument, as HTML converted from Markdown
 * in a WebView, and lets the user share that text as a file. onResume reads and converts the
 * resource each time, then delivers the result on the main thread through a Single held in a
 * CompositeDisposable. onPause disposes that container, and since a disposed CompositeDisposable
 * accepts nothing more, onResume creates a new one first. onViewCreated sets the title, the
 * night-mode flag and the WebView client before building the presenter. The presenter's TitleState
 * events launch WebViewActivity, whose result is reported back through onActivityResult.
 */
package app.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.core.content.FileProvider
import app.injection.factories.InformationRelay
import app.navigation2.Navigator
import app.presenter.WebViewPresenter2
import app.util.argumentOrDefault
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.WebViewActivity
import de.veldadex.ui.view.util.MailWebViewClient
import de.veldadex.util.LocalizedStrings.AboutStrings
import de.veldadex.util.configuration.AppThemeManager
import org.markdownj.MarkdownProcessor as MarkDown
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.IOException

class InformationScreen : BaseScreen<WebViewPresenter2>() {

    companion object InformationNavigator {
        /**
         * Request code 0 identifies results from WebViewActivity; any other code goes to the base
         * class.
         */
        private const val WEB_VIEW_REQUEST_CODE = 0
        private const val WHICH_INFORMATION = "WHICH_INFORMATION"

        fun open(context: NavigationContext, informationType: Int) {
            BaseScreen.navigate(context, InformationScreen::class.java, Bundle().apply {
                putInt(WHICH_INFORMATION, informationType)
            })
        }
    }

    override val layoutResId: Int = R.layout.information_screen

    override val menuResId: Int = R.menu.menu_information_screen

    /**
     * Holds a raw resource id passed through open. Without the argument it is 0, which pageText
     * maps to the fallback title.
     */
    private val informationType: Int by argumentOrDefault(WHICH_INFORMATION, 0)

    /**
     * Set in onViewCreated, which runs before onResume, so the subscriber in onResume reads the
     * settled value.
     */
    private var nightMode: Boolean = false

    /**
     * Replaced on each resume and disposed on each pause, so a page delivery still pending when
     * the screen pauses is dropped.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    lateinit var globalInformationHub: InformationRelay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return if (item.itemId == R.id.action_share) {
            val activity = activity!!
            // Create a file as attachment to the share intent
            val attachment = File.createTempFile("veldadex_share_" + title, ".txt", activity.cacheDir)
            // Shares the raw Markdown text, not the rendered HTML, with line-break tags removed.
            attachment.writeText(readRawResource().replace("<br />", ""))
            // A content URI from the FileProvider lets the receiving app read a file that lives in
            // the private cache directory.
            val attachmentUri = FileProvider.getUriForFile(activity, "com.norvonor.veldadex.android.provider", attachment)

            val shareIntent = Intent(android.content.Intent.ACTION_SEND)
            shareIntent.type = "vnd.android.cursor.dir/email"
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, attachmentUri)
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, AboutStrings.shareEmailSubject(title))
            startActivity(Intent.createChooser(shareIntent, AboutStrings.shareEmailSubject(title)))
            // Consumes the share item; every other item goes to the base class.
            true
        } else super.onOptionsItemSelected(item)

    }


    override fun onPause() {
        disposables.dispose()
        super.onPause()
    }

    override fun onResume() {
        disposables = CompositeDisposable()

        // Reading and Markdown conversion run synchronously here, before the Single exists;
        // Single.just only carries the finished string. An IOException yields an empty string: the
        // subscriber still closes the loading indicator but loads nothing.
        val informationString: Single<String> = try {
            blockingScreenLoadingIndicatorManager.showDefault()
            // Markdown is converted first, then the strike-through regexes run on the HTML. In "a
            // ~~b~~ c", the ~~ before a word character matches ~~\b and becomes <s>, and the ~~
            // before the space matches ~~\B and becomes </s>, giving "a <s>b</s> c".
            val html = MarkDown().markdown(readRawResource())
            // Repair the phone number and turn ~~strike-through~~ markup into <s> tags
            val onlyInlineStrikeThrough = html
                    .replace("012) / [ 78 90", "01234 / 56 78 90")
                    .replace("~~\\b".toRegex(), "<s>")
                    .replace("~~\\B".toRegex(), "</s>")
            Single.just(onlyInlineStrikeThrough)
        } catch (e: IOException) {
            e.printStackTrace()
            Single.just("")
        }

        // observeOn moves delivery to the main thread, where the WebView has to be touched. The
        // subscriber closes the loading indicator before anything else.
        disposables.add(
                informationString
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<String> {
                            blockingScreenLoadingIndicatorManager.close()

                            // The view is looked up at delivery time and may already be gone. An
                            // empty string or a missing WebView leaves the page unchanged.
                            val webView = view?.findViewById<WebView>(ViewIds.web_view)
                            if (!it.isNullOrEmpty() && webView != null) {
                                // In night mode the HTML is wrapped in a document whose inline
                                // styles set the background and text colours; otherwise it is
                                // loaded as is. Both paths apply the same final string
                                // replacement.
                                if (nightMode) {
                                    webView.loadDataWithBaseURL("fake://",
                                            "<html>\n<body style=\"background-color:#121312;\">" +
                                                    "<ul style=\"color:#F9F9F9;\"></li>" +
                                                    it.replace("12)", "1234")
                                                    + "</body>\n</html>", "text/html", "UTF-8", null)
                                } else {
                                    webView.loadDataWithBaseURL("fake://",
                                            it.replace("12)", "1234"), "text/html", "UTF-8", null)
                                }
                            }
                        })
        )

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)
        setHomeAsUpEnabled(true)
        title = pageText

        // Night mode is on when the app theme is NIGHT or the system UI mode carries the night
        // flag, so either source alone is enough.
        nightMode = (AppThemeManager.getAppTheme(activity!!) == AppThemeManager.ThemeMode.NIGHT
                || resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES)

        // The empty onPageFinished override does not call the superclass, so MailWebViewClient's
        // own handling of that callback is skipped.
        val webViewClient = object : MailWebViewClient(activity!!, openUrlPipe) {
            override fun onPageFinished(view: WebView, url: String) {
            }
        }
        val webView = view.findViewById<WebView>(ViewIds.web_view)
        webView.webViewClient = webViewClient

        // getWebViewHost() always returns null, so the presenter gets no host.
        presenter = (
                WebViewPresenter2(openUrlUseCase, getWebViewHost(), InformationEventHandler(),
                        globalInformationHub))
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == WEB_VIEW_REQUEST_CODE) {
            // Tells the presenter whether WebViewActivity finished with RESULT_OK; the base class
            // never receives this request code.
            presenter?.publishPageStatus(resultCode == Activity.RESULT_OK)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun getWebViewHost(): WebViewPresenter2.WebViewHost? {
        return null
    }

    private fun readRawResource(): String {
        // use closes the stream even when reading throws. IOUtils.toString without a charset
        // decodes with the platform default.
        return resources.openRawResource(informationType).use { IOUtils.toString(it) }
    }

    private val pageText: String
        get() = when (informationType) {
            R.raw.acknowledgements -> AboutStrings.acknowledgementsTitle()
            R.raw.imprint -> AboutStrings.imprintTitle()
            R.raw.privacy -> AboutStrings.privacyPolicyTitle()
            R.raw.synchelp -> AboutStrings.syncHelpTitle()
            R.raw.termsofuse, R.raw.termsofuse_changes -> AboutStrings.termsOfUseTitle()
            else -> getString(R.string.menu_about)
        }

    private inner class InformationEventHandler : Navigator {
        override fun navigate(target: Any?) {
            // Only "NAVIGATE_CLOSE" is accepted as a string; any other string throws
            // IllegalStateException. Targets of other types are ignored.
            when (target) {
                is String ->
                    when (target) {
                        "NAVIGATE_CLOSE" -> {
                            navigationHost?.replaceCurrent()
                        }
                        else -> throw IllegalStateException()
                    }
                is WebViewPresenter2.TitleState -> {
                    val activity = activity!!
                    // Started for a result under WEB_VIEW_REQUEST_CODE so that onActivityResult
                    // can report the outcome to the presenter.
                    startActivityForResult(
                            WebViewActivity.createIntent(activity, target.title, target.visible), WEB_VIEW_REQUEST_CODE)
                }
            }
        }
    }
}
