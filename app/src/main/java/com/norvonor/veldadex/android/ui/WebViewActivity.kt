/*
 * Hosts a WebViewView fragment driven by a WebViewPresenter and closes with an activity result.
 * onCreate reads the title and simple-request flag from the intent, injects dependencies and
 * builds the presenter with a ResultListener and any restored state. onResume gives the presenter
 * the fragment view and the action bar, and onPause takes the action bar back. Up, a Back that the
 * presenter does not consume, and the presenter's "DONE" navigation all finish the screen.
 */
package com.norvonor.veldadex.android.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import app.menu.ToolbarPresenter
import app.navigation2.Navigator
import app.presenter.WebViewPresenter
import de.veldadex.ui.view.WebViewView

open class WebViewActivity : BaseVeldadexActivity() {

    companion object {
        fun createIntent(
                context: Context,
                title: String,
                isSimpleRequest: Boolean): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("TITLE_EXTRA", title)
            intent.putExtra("IS_SIMPLE_REQUEST_EXTRA", isSimpleRequest)
            return intent
        }
    }
private var simpleRequest: Boolean = false
    override val isUrlHandlingEnabled: Boolean get() {
        return this.simpleRequest;
    }

    lateinit var webViewPresenter: WebViewPresenter

    /**
     * Looks the fragment up on every access and yields null when it is absent or not a
     * WebViewView.
     */
    open val webView : WebViewView?
    get() = this.supportFragmentManager.findFragmentById(R.id.oauth_view) as? WebViewView

    private val webViewLifecycle = ToolbarPresenter(this)

    /**
     * The use case is closed and the presenter's result cleared before finish.
     */
    private fun closeScreen() {
        openUrlUseCase.close()
        this.webViewPresenter.clearResult()
        finish()
    }

    override fun onBackPressed() {
        // When the presenter does not consume Back, the screen closes through closeScreen rather
        // than through default Back handling.
        if (!this.webViewPresenter.onBackPressed3()) {
            closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("TITLE_EXTRA")
        // Read before super.onCreate, so isUrlHandlingEnabled already returns the intent value
        // during base creation.
        simpleRequest = intent.getBooleanExtra("IS_SIMPLE_REQUEST_EXTRA", false)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web_view)

        Application.component.inject(this)
        setSupportActionBar(findViewById(R.id.toolbar))

        val presenterListener = ResultListener()

        // Built only after inject(this). The last state argument comes from
        // "WEB_VIEW_PRESENTER_STATE", or is null on a fresh start.
        webViewPresenter = WebViewPresenter(openUrlUseCase, webViewLifecycle, title, simpleRequest, infoAlertQueue, uiScheduler, presenterListener, if (savedInstanceState != null) savedInstanceState.getSerializable("WEB_VIEW_PRESENTER_STATE") else null, kernelSession)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen without consulting the presenter and consumes the event; other
        // items go to the base class.
        if (item.itemId == android.R.id.home) {
            closeScreen()
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        webViewLifecycle.setActionBar(null)
        webViewPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()

        webViewLifecycle.setActionBar(supportActionBar)

        // The view is attached on each resume, and only when the fragment exists.
        webView?.let { webViewPresenter.attachView(it) }

        webView?.setProgressBar(findViewById(R.id.refresh_progress))

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("WEB_VIEW_PRESENTER_STATE", webViewPresenter.presenterState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Listener/dispatcher for navigation events from the presenter.
     */

    inner class ResultListener : Navigator {

        override fun navigate(target: Any?) {
            if (target is String) {
                if (target == "CANCEL") {
                    this@WebViewActivity.setResult(Activity.RESULT_CANCELED)
                    this@WebViewActivity.finish()
                    this@WebViewActivity.setResult(Activity.RESULT_OK)
                    this@WebViewActivity.finish()
                } else if (target == "DONE") {
                    // "DONE" ends with RESULT_OK. Strings other than the two handled here, and
                    // non-string targets, are ignored.
                    this@WebViewActivity.setResult(Activity.RESULT_OK)
                    this@WebViewActivity.finish()
                }
            }
        }
    }

}
