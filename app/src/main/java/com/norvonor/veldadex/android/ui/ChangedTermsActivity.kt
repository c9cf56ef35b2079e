/*
 * Hosts the changed-terms screen and passes its work to ChangedTermsPresenter, which onCreate
 * builds only after injection has filled the lateinit use cases and preferences. The activity
 * forwards resume, pause, back presses and state saving to the presenter. The presenter drives the
 * activity back through NavigationListener by handing it a target object. A string command closes
 * the screen, restarts the app or starts an export. A mail action opens a mail app, and a File is
 * shared as CSV through a FileProvider. The presenter's state is saved as a Serializable under
 * presenterStateKey and passed back into the constructor when the activity is recreated.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import app.navigation2.Navigator
import app.presenter.ChangedTermsPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.ProfileInfoInteractor
import de.veldadex.ui.interactor.SaveProfileInteractor
import de.veldadex.ui.interactor.deleteaccount.IsVeldadexIdConnectedUseCase
import de.veldadex.ui.interactor.export.CsvExporter
import de.veldadex.ui.model.ActionItem
import de.veldadex.ui.view.ChangedTermsView
import java.io.File
import java.io.Serializable

/**
 * Asks the user to accept changed terms of use before going on (opened from the splash and the lock screen when the
 * management data says so). Once accepted, the app closes or restarts from the splash screen.
 */
class ChangedTermsActivity : BaseVeldadexActivity() {

    /**
     * These fields are filled by Application.component.inject in onCreate. Reading any of them
     * before that throws, because they are lateinit.
     */
    lateinit var isVeldadexIdConnectedUseCase: IsVeldadexIdConnectedUseCase

    lateinit var updateProfileInfoUseCase: SaveProfileInteractor

    lateinit var getUserUseCase: ProfileInfoInteractor

    lateinit var createCsvUseCase: CsvExporter

    lateinit var sharedPreferences: SharedPreferences

    private lateinit var changedTermsPresenter: ChangedTermsPresenter

    companion object {
        private const val presenterStateKey = "CHANGED_TERMS_PRESENTER_STATE"

        fun createIntent(context: Context): Intent = Intent(context, ChangedTermsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changed_terms)
        // Injection must run before the presenter is built, because the constructor reads the
        // lateinit fields.
        Application.component.inject(this)

        // On first start savedInstanceState is null, so the presenter gets null state and starts
        // fresh. After recreation it gets back whatever onSaveInstanceState stored.
        changedTermsPresenter = ChangedTermsPresenter(
            findViewById<ChangedTermsView>(ViewIds.changed_terms_view),
            isVeldadexIdConnectedUseCase,
            updateProfileInfoUseCase,
            getUserUseCase,
            createCsvUseCase,
            NavigationListener(),
            managementAPI,
            // Data can be exported only from a store that the earlier start set up.
            sharedPreferences.getBoolean("ONBOARDING_FINISHED", false),
            infoAlertQueue,
            blockingScreenLoadingIndicatorManager,
            savedInstanceState?.getSerializable(presenterStateKey),
            kernelSession
        )
    }

    override fun onResume() {
        super.onResume()
        changedTermsPresenter.onResume2()
    }

    override fun onPause() {
        changedTermsPresenter.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The cast succeeds only if the presenter state is Serializable or null. A null state is
        // stored as null and restored as null.
        outState.putSerializable(presenterStateKey, changedTermsPresenter.presenterState as Serializable?)
    }

    override fun onBackPressed() {
        // The presenter gets the first chance to handle back. The activity takes the default back
        // action only when the presenter returns false.
        if (!changedTermsPresenter.onBackPressed3()) {
            super.onBackPressed()
        }
    }

    inner class NavigationListener : Navigator {
        override fun navigate(target: Any?) {
            // A target that matches no branch is ignored.
            when (target) {
                "NAVIGATE_CLOSE" -> finish()
                "NAVIGATE_RESTART_APP" -> {
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task. The
                    // splash screen therefore starts a fresh back stack, and back cannot return to
                    // this screen.
                    startActivity(Intent(this@ChangedTermsActivity, SplashScreenActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    finish()
                }
                "NAVIGATE_TO_EXPORT_ALL_DATA" -> changedTermsPresenter.exportTransactions()
                is ActionItem<*> -> if (target.actionEnum == ActionItem.ActionType.MAIL_TO) {
                    // Only MAIL_TO actions are handled, and any other action type does nothing.
                    // The value is appended to "mailto:" exactly as given.
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + target.value)))
                }
                is File -> {
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(this@ChangedTermsActivity, "com.norvonor.veldadex.android.provider", target)
                    // The read grant lets the app the user picks open the content URI.
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
                        .setType("text/csv")
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), getString(R.string.share_chooser_title)))
                }
            }
        }
    }
}
