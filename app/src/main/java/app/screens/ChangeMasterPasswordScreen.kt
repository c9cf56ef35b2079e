/*
 * Hosts the screen for changing the master password. onCreate injects the dependencies, and that
 * must happen before onViewCreated, which passes them to ChangeMasterPasswordPresenter.
 * onViewCreated gives the view a secure keyboard helper, installs a SaveVisibilityMenuPresenter as
 * the menu handler, and builds the presenter. The presenter gets the computation scheduler for
 * work and the main-thread scheduler for results. The presenter reports back only through
 * RestartAppListener: on "NAVIGATE_CLOSE" the listener closes all opened realms and restarts the
 * application from SplashScreenActivity in a fresh process.
 */
package app.screens

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.biometric.BiometricManager
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ui.SplashScreenActivity
import app.menu.SaveVisibilityMenuPresenter
import de.veldadex.ui.interactor.FingerprintPermissionInteractor
import de.veldadex.ui.interactor.SecureKeyboardInteractor
import de.veldadex.ui.interactor.assembly.ChangeMasterPasswordUseCase
import de.veldadex.ui.interactor.assembly.CheckPasswordUseCase
import de.veldadex.util.fingerprint.FingerprintAuthHelper
import de.veldadex.util.input.TextInputHelper
import app.navigation2.Navigator
import app.veldelix.ChangeMasterPasswordPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.account.offline.OpenedRealmAuthority
import kotlinx.coroutines.runBlocking
import kotlinx.android.synthetic.main.change_password_screen.view.*
import javax.inject.Inject

/**
 * [BaseScreen] to change the master password.
 */
class ChangeMasterPasswordScreen : BaseScreen<ChangeMasterPasswordPresenter>()
{
    /**
     * Not injected: it is created in onViewCreated, so onPause relies on onViewCreated having run
     * first, or this lateinit access throws.
     */
    lateinit var secureKeyboardUtilityManager: TextInputHelper

    @Inject
    lateinit var changeMasterPasswordUseCase: ChangeMasterPasswordUseCase

    @Inject
    lateinit var checkPasswordUseCase: CheckPasswordUseCase

    @Inject
    lateinit var fingerPrintAuthHelper: FingerprintAuthHelper

    @Inject
    lateinit var fingerprintStateUseCase: FingerprintPermissionInteractor

    @Inject
    lateinit var secureKeyboardStateUseCase: SecureKeyboardInteractor

    override val menuResId = R.menu.menu_change_master_password
    override val layoutResId = R.layout.change_password_screen

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields below before onViewCreated hands them to the presenter
        // constructor.
        Application.accessor.component.inject(this)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        fingerPrintAuthHelper.setActivity(activity!!)
        fingerPrintAuthHelper.setActivity(activity!!)
        setHomeAsUpEnabled(true)

        // The same helper instance is attached to the view below and reset in onPause, so the view
        // and this screen share its state.
        secureKeyboardUtilityManager = TextInputHelper(activity!!, false, false, false, false)
        contentView.change_master_password_view.setSecureKeyboardUseCase(secureKeyboardStateUseCase)
        contentView.change_master_password_view.attachSecureKeyboard(secureKeyboardUtilityManager)

        title = resources.getString(R.string.master_password_title)

        val menu = SaveVisibilityMenuPresenter()
        // Assigned before the presenter is built because the constructor argument reads
        // menuHandler back and casts it to SaveVisibilityMenuPresenter.
        menuHandler = menu

        // initialize presenter
        presenter = ChangeMasterPasswordPresenter(
                changeMasterPasswordUseCase,
                checkPasswordUseCase,
                fingerprintStateUseCase,
                contentView.change_master_password_view,
                RestartAppListener(),
                menuHandler as SaveVisibilityMenuPresenter,
                Schedulers.computation(),
                AndroidSchedulers.mainThread(),
                fingerPrintAuthHelper,
                BiometricManager.from(activity!!),
                blockingScreenLoadingIndicatorManager,
                getPresenterState(savedInstanceState)
        )
    }

    override fun onPause()
    {
        super.onPause()

        // The keyboard is reset before the presenter is told to pause; presenter is nullable, so
        // pausing before a presenter exists only resets the keyboard.
        secureKeyboardUtilityManager.reset()
        presenter?.onPause()
    }

    /**
     * Implementation of [Navigator] to receive navigation calls from [ChangeMasterPasswordPresenter] and restart
     * the Android application.
     */
    inner class RestartAppListener : Navigator
    {
        override fun navigate(value : Any?)
        {
            // Only the exact string "NAVIGATE_CLOSE" restarts the application; any other value,
            // string or not, is ignored.
            if (value is String)
            {
                if (value == "NAVIGATE_CLOSE")
                {
                    restartApp()
                }
            }
        }

        /**
         * Forces a restart of the application.
         */
        private fun restartApp()
        {
            val ctx = activity!!

            val intent = Intent(ctx, SplashScreenActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or  // destroy any other activities currently in this task
                    Intent.FLAG_ACTIVITY_NEW_TASK or     // create a new task as this will be the root activity
                    Intent.FLAG_ACTIVITY_CLEAR_TASK      // clear the existing task before the activity is started

            // Blocks the calling thread until every opened realm is closed, so the process below
            // never exits with a realm still open.
            runBlocking { OpenedRealmAuthority.forceCloseAll() }
            startActivity(intent)

            activity!!.finish()
            // Ends the whole process after the splash activity has been requested in a new,
            // cleared task, so the next start begins with no state left over from this process.
            Runtime.getRuntime().exit(0)
        }
    }

    companion object
    {
        /**
         * Launcher for [ChangeMasterPasswordScreen].
         */
        fun navigate(navigationContext: NavigationContext)
        {
            // Opens the screen with no arguments.
            BaseScreen.navigate(navigationContext, ChangeMasterPasswordScreen::class.java)
        }
    }
}
