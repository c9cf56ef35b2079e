/*
 * Reuses WebViewActivity with its own intent target and orientation-lock flag, and on resume hides
 * the action bar and may show a loading state.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent

class TranslucentWebViewActivity : WebViewActivity() {
    companion object {

        fun createIntent(
                context: Context,
                title: String,
                isSimpleRequest: Boolean): Intent {
            val intent = Intent(context, TranslucentWebViewActivity::class.java)
            intent.putExtra("TITLE_EXTRA", title)
            intent.putExtra("IS_SIMPLE_REQUEST_EXTRA", isSimpleRequest)
            return intent
        }

    }

    private var orientationLockEnabled: Boolean = false

    override val isOrientationLockEnabled: Boolean get() {
        return this.orientationLockEnabled;
    }

    override fun onResume() {
        super.onResume()
        // When the presenter state holds no serialized open-url request, the view shows loading.
        // The base resume has already run, so the fragment view, when present, is attached.
        val openUrlRequest = this.webViewPresenter.getOrCreateState().serializedOpenUrlRequest
        if (openUrlRequest == null) {
            val view = this.webView
            view?.showLoading()
        }

        this.webViewPresenter.setActionBarVisible(false)
    }
}
