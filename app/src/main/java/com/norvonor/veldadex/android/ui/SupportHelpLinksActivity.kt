/*
 * Modal screen that shows support help links for a list of account ids supplied through newIntent.
 * onCreate reads that list from the intent and builds the presenter with the view, the URL-opening
 * pipe and the session; back, pause and resume are passed on to the presenter.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.presenter.SupportHelpLinksPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.SupportHelpLinksView

class SupportHelpLinksActivity : ModalActivity() {

    private lateinit var supportHelpLinksPresenter: SupportHelpLinksPresenter

    override fun onBackPressed() {
        // The default back behaviour runs only when the presenter does not handle the press.
        if (!supportHelpLinksPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the modal base class's onCreate already runs
        // with this content in place.
        setContentView(R.layout.activity_support_help_links)
        super.onCreate(savedInstanceState)

        val supportHelpLinksView = findViewById<SupportHelpLinksView>(ViewIds.support_help_links_view)

        // The non-null assertion throws if the extra is missing, so callers should start this
        // screen through newIntent.
        supportHelpLinksPresenter = SupportHelpLinksPresenter(supportHelpLinksView,
                openUrlPipe, intent.getStringArrayListExtra(SupportHelpLinksActivity.ACCOUNT_ID_LIST_EXTRA_KEY)!!,
                kernelSession)
    }

    override fun onPause() {
        super.onPause()

        supportHelpLinksPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()

        supportHelpLinksPresenter.onResume2()
    }

    companion object {
        // Intent keys
        private const val ACCOUNT_ID_LIST_EXTRA_KEY = "ACCOUNT_ID_LIST_EXTRA_KEY"

        fun newIntent(context: Context, accountIdList: List<String>): Intent {
            val intent = ModalActivity.createIntent(context, SupportHelpLinksActivity::class.java)
            // The list is copied into an ArrayList because putStringArrayListExtra accepts only
            // that type.
            intent.putStringArrayListExtra(ACCOUNT_ID_LIST_EXTRA_KEY, ArrayList(accountIdList))

            return intent
        }
    }
}
