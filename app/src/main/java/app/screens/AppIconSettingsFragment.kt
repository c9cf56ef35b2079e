/*
 * Shows the appearance settings for the app icon and can restart the app. onCreate runs dependency
 * injection, and onViewCreated, which the fragment lifecycle calls afterwards, sets the up button,
 * the title and an empty-action menu, then builds the presenter with the view, interactor, feature
 * gate, secure preferences and AppExitListener. When the presenter sends the close-app route, the
 * listener relaunches the splash activity in a cleared task and ends the process.
 */
package app.screens

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.crypto.prefs.SecurePreferences
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.presenter.AppIconSettingsPresenter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import com.norvonor.veldadex.android.ui.SplashScreenActivity
import de.veldadex.ui.interactor.AppIconInteractor
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.util.LocalizedStrings

/**
 * Screen showing the app icon settings.
 *
 *
 * Responsibilities:
 *  * Binding the [AppIconSettingsPresenter] to [BaseScreen].
 *
 */
class AppIconSettingsFragment : BaseScreen<AppIconSettingsPresenter>() {

    override val layoutResId: Int
        get() = R.layout.app_icon_settings_screen

    override val menuResId: Int
        get() = R.menu.menu_app_icon

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.setHomeAsUpEnabled(true)
        // BaseScreen puts this title on the action bar each time the screens change
        title = LocalizedStrings.GeneralStrings.settingsAppearanceTitle()

        this.menuHandler = BaseVoidMenuPresenter()

        // context!! throws if the fragment is not attached; the menuHandler cast succeeds because
        // it was assigned just above.
        this.presenter = AppIconSettingsPresenter(
            this.contentView.findViewById(ViewIds.app_icon_settings_view),
            AppIconInteractor(),
            FeatureGate,
            SecurePreferences(context!!),
            AppExitListener(),
            context!!,
            this.menuHandler as BaseVoidMenuPresenter,
            injector,
            getPresenterState(savedInstanceState)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class AppExitListener : Navigator {
        override fun navigate(transition: Any?) {
            // Any other transition, including null, is ignored.
            if (transition != null && transition is String && transition == "APP_ICON_NAVIGATOR_CLOSE_APP") {
                val intent = Intent(activity!!, SplashScreenActivity::class.java)
                // NEW_TASK together with CLEAR_TASK removes the task's existing activities, so the
                // splash activity becomes its only root.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                navigationHost?.replaceCurrent()
                // Exit must come last: the splash intent has already been handed to the system,
                // and no code after this call runs.
                Runtime.getRuntime().exit(0)
            }
        }
    }

    companion object {

        fun open(navigationContext: NavigationContext) {
            BaseScreen.NAVIGATOR.navigate(navigationContext, AppIconSettingsFragment::class.java)
        }
    }
}
