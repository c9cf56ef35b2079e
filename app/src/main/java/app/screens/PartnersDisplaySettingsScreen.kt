/*
 * Shows the partners display settings with a title and up navigation, and builds its presenter
 * from the settings view, the presenter state restored from savedInstanceState, and the injector
 * as session.
 */
package app.screens

import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.PartnersDisplaySettingsView
import de.veldadex.util.LocalizedStrings.DisplaySettingsStrings
import app.presenter.PartnersDisplaySettingsPresenter

class PartnersDisplaySettingsScreen : BaseScreen<PartnersDisplaySettingsPresenter>() {
    companion object Launcher {
        fun launch(navigationContext: NavigationContext) {
            NAVIGATOR.navigate(navigationContext, PartnersDisplaySettingsScreen::class.java)
        }
    }

    private val layoutId = R.layout.partners_display_settings_screen

    override val layoutResId: Int get() = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = DisplaySettingsStrings.partnersCellViewTitle()
        setHomeAsUpEnabled(true)

        // Rebuilt on every view creation; the state passed in comes from savedInstanceState, which
        // is null on a first launch.
        presenter = PartnersDisplaySettingsPresenter(
            partnersDisplaySettingsView = contentView.findViewById<PartnersDisplaySettingsView>(ViewIds.partners_display_settings_activity_view),
            presenterState = getPresenterState(savedInstanceState),
            session = injector
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
