/*
 * Shows the onboarding screen where the user creates a master password. onCreate injects the use
 * cases and preferences, sets up the toolbar and links a TextInputHelper to the EnterPasswordView.
 * It then builds an EnterPasswordPresenter from those parts. The presenter navigates by sending
 * strings to NavigationListener. One string goes back, one ends the process, and one marks
 * onboarding finished and replaces the task with the crash-log opt-in screen. While the secure
 * keyboard helper is enabled, back presses are swallowed.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.di.storage.LockScreenGate
import app.navigation2.Navigator
import app.presenter.EnterPasswordPresenter
import de.veldadex.ui.interactor.FetchLicenseInteractor
import de.veldadex.ui.interactor.InitializeAppUseCase
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.interactor.assembly.StorePasswordUseCase
import de.veldadex.ui.view.EnterPasswordView
import de.veldadex.util.input.TextInputHelper

class CreateMasterPasswordActivity : BaseVeldadexActivity() {

    /**
     * This and the other lateinit dependencies are filled by Application.component.inject in
     * onCreate. Reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences

    lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor

    lateinit var storePasswordUseCase: StorePasswordUseCase

    lateinit var getLicenceHandlerUseCase: FetchLicenseInteractor

    lateinit var initializeAppUseCase: InitializeAppUseCase

    lateinit var appLocker: LockScreenGate

    private lateinit var createMasterPasswordPresenter: EnterPasswordPresenter

    /**
     * Created in onCreate and reset on every pause.
     */
    private lateinit var secureKeyboardUtilityManager: TextInputHelper

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CreateMasterPasswordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_master_password)
        Application.component.inject(this)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.elevation = resources.getDimension(R.dimen.onboarding_toolbar_elevation)
            it.setTitle(R.string.master_password_title)
        }

        // Built after inject because it reads sharedPreferences, which is still uninitialised
        // before that call.
        val navigator = NavigationListener(sharedPreferences)

        secureKeyboardUtilityManager = TextInputHelper(this, false, false, false, false)

        val view: EnterPasswordView = findViewById(R.id.enter_password_view)
        // The view gets the keyboard use case before the helper is applied to it.
        view.setSecureKeyboardUseCase(secureKeyboardStateUseCase)
        view.applySecureKeyboard(secureKeyboardUtilityManager)

        createMasterPasswordPresenter = EnterPasswordPresenter(
            view,
            navigator,
            initializeAppUseCase,
            storePasswordUseCase,
            getLicenceHandlerUseCase,
            appLocker,
            blockingScreenLoadingIndicatorManager,
            analyticsCollector,
            infoAlertQueue
        )
    }

    override fun onPause() {
        // Pauses the presenter and resets the keyboard helper before handing off to super.onPause.
        createMasterPasswordPresenter.onPause()
        secureKeyboardUtilityManager.reset()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        createMasterPasswordPresenter.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only delegates to super; the activity saves no state of its own.
        outState.apply {
            super.onSaveInstanceState(this)
        }
    }

    override fun onBackPressed() {
        // While the helper is enabled, back does nothing at all. Otherwise the presenter may
        // consume it, and only a false result leads to default back handling.
        if (!secureKeyboardUtilityManager.isEnabled) {
            if (!createMasterPasswordPresenter.onBackPressed3()) {
                super.onBackPressed()
            }
        }
    }

    inner class NavigationListener(private val sharedPreferences: SharedPreferences) : Navigator {
        override fun navigate(viewModel: Any?) {
            // Requires a String model, since any other type fails the cast. Strings that match no
            // branch are ignored.
            when (viewModel as String) {
                "BACK" -> {
                    onBackPressed()
                }

                "NAVIGATE_CLOSE_APP" -> {
                    // finish alone would close only this activity; exit(0) then ends the whole
                    // process.
                    finish()
                    Runtime.getRuntime().exit(0)
                }

                "NAVIGATE_CRASHLOGS_OPT_IN_SCREEN" -> {
                    // The flag is written with apply, asynchronously, before the next screen
                    // starts.
                    sharedPreferences.edit().putBoolean("ONBOARDING_FINISHED", true).apply()

                    val intent = CrashlogsOptInActivity.createIntent(this@CreateMasterPasswordActivity)
                    // NEW_TASK with CLEAR_TASK makes the opt-in screen the only activity, so back
                    // from it cannot return to password creation.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * Home is routed through onBackPressed so it follows the same keyboard and presenter checks as
     * the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
