/*
 * Shows a hint overlay described by a HintOverlayNavigationModel from the intent, through a
 * HintOverlayPresenter built on the overlay view and openUrlPipe. As in the FAB menu, the layout
 * and full-screen flags are set before super.onCreate, transitions are cancelled on pause, and
 * back presses go to the presenter first.
 */
package com.norvonor.veldadex.android.ui

import android.os.Bundle
import android.view.View
import app.presenter.HintOverlayPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.HintOverlayNavigationModel
import de.veldadex.ui.view.HintOverlayView

class HintOverlayActivity : ModalActivity() {

    private lateinit var hintOverlayPresenter: HintOverlayPresenter

    override fun onBackPressed() {
        // A true result from the presenter keeps the overlay open; otherwise the default back
        // handling runs.
        if (hintOverlayPresenter.onBackPressed3()) return

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_hint_overlay)

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        super.onCreate(savedInstanceState)
        Application.component.inject(this)

        val hintModel =
                intent.getSerializableExtra("HINT_NAVIGATION_MODEL_EXTRA") as HintOverlayNavigationModel
        val overlayView = findViewById<HintOverlayView>(ViewIds.overlay_view)
        hintOverlayPresenter = HintOverlayPresenter(overlayView, hintModel, openUrlPipe)
    }

    override fun onPause() {
        super.onPause()
        // Zero animation resources remove the transition when the overlay leaves the foreground.
        overridePendingTransition(0, 0)
        hintOverlayPresenter.onPause()
    }

    override fun onResume() {
        hintOverlayPresenter.onResume2()
        super.onResume()
    }

    companion object
}
