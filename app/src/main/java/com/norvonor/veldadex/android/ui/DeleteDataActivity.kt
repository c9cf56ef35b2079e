/*
 * Hosts the screen that deletes the app's data. onCreate injects ClearApplicationDataInteractor
 * and builds DeleteDataPresenter with the view and NavigationListener, and pause, resume and back
 * presses are forwarded to it. When the presenter navigates to "SPLASH_SCREEN", the listener
 * starts the splash screen in a fresh task, finishes this activity and exits the process.
 * createIntent clears the existing task so that this screen becomes the root of a new one.
 */
package com.norvonor.veldadex.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.navigation2.Navigator
import app.presenter.DeleteDataPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.login.ClearApplicationDataInteractor
import de.veldadex.ui.view.DeleteDataView
import javax.inject.Inject

class DeleteDataActivity : BaseVeldadexActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, DeleteDataActivity::class.java)

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            return intent
        }
    }

    inner class NavigationListener : Navigator {

        override fun navigate(target: Any?) {
            // Targets are cast to String. Only "SPLASH_SCREEN" has an effect, and any other string
            // is ignored.
            val navigationTarget = target as String
            when {
                navigationTarget == "SPLASH_SCREEN" -> navigateToSplashScreen()
            }
        }

        private fun navigateToSplashScreen() {
            val intent = Intent(this@DeleteDataActivity, SplashScreenActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()

            // Terminates the process with status 0 after the splash start has been requested, so
            // no in-memory state from before the deletion survives.
            Runtime.getRuntime().exit(0)
        }

    }

    private lateinit var deleteDataPresenter: DeleteDataPresenter

    @Inject lateinit var deleteLocalDataUseCase: ClearApplicationDataInteractor

    override fun onBackPressed() {
        if (deleteDataPresenter.onBackPressed3()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_data)

        // Runs before the presenter is constructed, because the lateinit interactor is passed to
        // it.
        Application.component.inject(this)

        // The layout must contain this view, since it is unwrapped with !! for the presenter.
        val view : DeleteDataView? = findViewById(ViewIds.delete_data_view)
        val navigationListener = NavigationListener()

        deleteDataPresenter = DeleteDataPresenter(view!!, navigationListener, deleteLocalDataUseCase)
    }

    override fun onPause() {
        super.onPause()
        deleteDataPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        deleteDataPresenter.onResume2()
    }
}
