/*
 * Lets the user pick an app icon, keep the pick across pause and resume, and apply it only after a
 * confirmation dialog and a feature check. The presenter state holds the chosen icon's string
 * value: it starts from the stored current icon and is replaced on each selection. While resumed,
 * the Done menu action opens the confirmation dialog. Confirming runs the feature check, and an
 * available result stores the new icon and closes the app.
 */
package app.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.backup.RealmWriter
import app.crypto.prefs.SecurePreferences
import app.menu.BaseMenuPresenter
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.AppIconInteractor
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.view.SelectionView
import de.veldadex.util.configuration.AppIconManager.AppIconType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.Serializable

class AppIconSettingsPresenter(
    private val appIconSettingsView: SelectionView,
    private val changeAppIconUseCase: AppIconInteractor,
    private val handleFeatureRestrictionsUseCase: FeatureGate,
    private val securePreferences: SecurePreferences,
    private val appIconSettingsNavigator: Navigator,
    private val context: Context,
    private val appIconMenuController: BaseVoidMenuPresenter,
    session: RealmWriter?,
    presenterState: Serializable?
) : BasePresenter<AppIconSettingsPresenter.AppIconSettingsPresenterState>(
    session,
    presenterState
), SelectionView.SelectionListener {

    /**
     * Replaced with a fresh instance on each resume, because a disposed CompositeDisposable
     * immediately disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    init {
        // The view reports selections, confirmation and warning acknowledgement back to this
        // presenter.
        appIconSettingsView.setListener(this)
    }

    private fun closeApp() {
        appIconSettingsNavigator.navigate("APP_ICON_NAVIGATOR_CLOSE_APP")
    }

    private fun subscribeToMenu() {
        // Subscribing on each resume without a new composite would add the menu subscription to
        // the one disposed in onPause, so it would be dropped at once.
        disposables = CompositeDisposable()
        disposables.add(appIconMenuController.actionEvents().subscribe { action -> onMenuAction(action) })
    }

    private fun disposeSubscriptions() {
        // Guards against a second dispose when onPause runs again before the next resume.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun onWarningConfirmed() {
        // commit writes synchronously, so the flag is on disk before canGoBack next reads it.
        securePreferences.edit().putBoolean("SHOWN_APP_ICON_WARNING", true).commit()
    }

    override fun onConfirm() {
        // An unknown stored value gives null from fromValue, and then confirming does nothing.
        AppIconType.fromValue(getOrCreateState().currentlySelectedIcon)?.let { selectedIconType ->
            val disposable =
                handleFeatureRestrictionsUseCase.checkFeature(selectedIconType.toFeature())
                    .subscribe(
                        RestrictionResultHandler(
                            selectedIconType,
                            this
                        )
                    )
            // Tied to the presenter's destroy, not to the menu composite, so pausing the screen
            // does not cancel a running feature check.
            disposeOnDestroy(disposable)
        }
    }

    override fun onItemSelected(iconType: AppIconType) {
        // A new state built from the value alone, so selecting NORMAL stores the string
        // NORMAL.value.
        val newState = AppIconSettingsPresenterState(currentlySelectedIcon = iconType.value)
        updateState(newState)

        appIconSettingsView.showSelectedItem(iconType)
    }

    override fun onPause() {
        super.onPause()
        appIconSettingsView.hide()

        disposeSubscriptions()
    }

    override fun onResume2() {
        super.onResume2()

        appIconSettingsView.show2()
        // The stored value must match an AppIconType, or the non-null assertion throws here.
        appIconSettingsView.showSelectedItem(AppIconType.fromValue(getOrCreateState().currentlySelectedIcon)!!)
        subscribeToMenu()
    }

    override fun createInitialState(): AppIconSettingsPresenterState {
        // Falls back to NORMAL when no icon has been stored yet.
        val currentlySelectedIcon = securePreferences.getString(
            "CURRENT_APP_ICON",
            AppIconType.NORMAL.value
        )!!

        return AppIconSettingsPresenterState(currentlySelectedIcon)
    }

    override fun canGoBack(): Boolean {
        // Leaving the screen is allowed only after the icon warning was confirmed once.
        return securePreferences.getOrDefault("SHOWN_APP_ICON_WARNING", false)
    }

    data class AppIconSettingsPresenterState(
        val currentlySelectedIcon: String
    ) : Serializable

    private class RestrictionResultHandler internal constructor(
        private val iconType: AppIconType,
        private val presenter: AppIconSettingsPresenter
    ) : Consumer<FeatureGate.FeatureResult> {
        @Throws(Exception::class)
        override fun accept(result: FeatureGate.FeatureResult?) {
            when (result) {
                // A retry result is treated like an available feature, so the icon is applied
                // without asking again, and every other result is ignored.
                FeatureGate.FeatureResult.FeatureAvailable, FeatureGate.FeatureResult.FeatureNowAvailableRetry -> {
                    // Persist new icon
                    presenter.changeAppIconUseCase.changeAppIcon(
                        presenter.context,
                        iconType,
                        presenter.securePreferences
                    )

                    // Close app
                    presenter.closeApp()
                }
                else -> {
                    // don't do anything in that case
                }
            }
        }

    }

    private fun onMenuAction(action: BaseMenuPresenter.MenuAction?) {
        when (action) {
            // Done only asks for confirmation. Applying an icon happens only through onConfirm.
            BaseMenuPresenter.MenuAction.ACTION_DONE -> appIconSettingsView.showConfirmationDialog()
            else -> {
            }
        }
    }

    // get the feature that protects each icon
    private fun AppIconType.toFeature(): Feature {
        return when (this) {
            // Each listed icon type maps to the same APPICON feature, so one feature gates all of
            // them.
            AppIconType.NORMAL, AppIconType.COUNTERWHITE, AppIconType.DARK, AppIconType.CONTOURBLUE, AppIconType.CONTOURBLACK, AppIconType.AMBASSADOR, AppIconType.VETERAN -> Feature.APPICON
        }
    }
}
