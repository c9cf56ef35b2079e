/*
 * Shows a modal help screen for adding an account at one bank. The launcher stores the bank id
 * under "BANK_ID_EXTRA". onCreate reads the id back and hands the view, a news provider, that id
 * and openUrlPipe to the presenter. The pause, resume, destroy and back-press callbacks then go to
 * that presenter.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.os.Bundle
import app.presenter.AddAccountHelpPresenter
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.BankNewsProvider
import de.veldadex.ui.view.AddAccountHelpView
import de.veldadex.util.LocalizedStrings

class AddAccountHelpActivity : ModalActivity() {

    companion object AddAccountHelpLauncher {

        fun createIntent(context: Context, bankId: String) = ModalActivity.createIntent(context, AddAccountHelpActivity::class.java).apply {
            putExtra("BANK_ID_EXTRA", bankId)
        }
    }

    /**
     * Assigned only in onCreate, while the other overrides read it, so they rely on onCreate
     * having run first.
     */
    private lateinit var addAccountHelpPresenter: AddAccountHelpPresenter

    override fun onBackPressed() {
        // The presenter gets the first chance at the back press, and the default behaviour runs
        // only when it returns false.
        if (!addAccountHelpPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        toolbarEnabled = true
        setContentView(R.layout.activity_add_account_help)
        super.onCreate(savedInstanceState)
        supportActionBar?.title = LocalizedStrings.GenericStrings.info()
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_indicator)

        val view = findViewById<AddAccountHelpView>(ViewIds.add_account_help_view)
        val newsProvider = BankNewsProvider()
        // A missing extra becomes an empty id rather than null, so the presenter always receives a
        // String.
        val bankId = intent.getStringExtra("BANK_ID_EXTRA") ?: ""
        val openUrlPipe = openUrlPipe
        addAccountHelpPresenter = AddAccountHelpPresenter(view, newsProvider, bankId, openUrlPipe)
    }

    override fun onDestroy() {
        super.onDestroy()
        addAccountHelpPresenter.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        addAccountHelpPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        addAccountHelpPresenter.onResume2()
    }
}
