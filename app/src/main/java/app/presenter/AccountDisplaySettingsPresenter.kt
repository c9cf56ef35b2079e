/*
 * Binds a timeline view to two stored settings, detailed display mode and hide timeline. On each
 * resume it subscribes to both settings so that their changes update the view, and user input from
 * the view writes back to them. The hide-timeline toggle is stored only after a feature check
 * reports the feature as available. The presenter registers itself as the view's listener when it
 * is built, and it shows or hides the view along with resume and pause.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.SettingKey
import app.navigation2.Navigator
import app.util.onObjectChange
import app.util.settingRepository
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.view.TimelineView

class AccountDisplaySettingsPresenter(
    realmWriter: RealmWriter?,
    private val accountDisplaySettingsView: TimelineView,
    private val handleFeatureRestrictionsUseCase: FeatureGate,
    private val accountDisplaySettingsNavigator: Navigator
) : PresenterBase(realmWriter), TimelineView.TimelineListener {

    init {
        accountDisplaySettingsView.setListener(this)
    }

    private fun observeDisplaySettings() {
        // With no open session nothing is observed, and the view keeps whatever state it last had.
        session?.let { realm ->
            settingRepository(realm)
                .getOrCreate(SettingKey.IsDetailedAccountDisplayModeEnabled)
                .onObjectChange {
                    // The boolean setting maps onto the two view modes: true gives DETAILED and
                    // false gives CLASSIC.
                    if (it.isEnabledFlag)
                        accountDisplaySettingsView.setViewMode(TimelineView.ViewMode.DETAILED)
                    else
                        accountDisplaySettingsView.setViewMode(TimelineView.ViewMode.CLASSIC)
                }

            settingRepository(realm)
                .getOrCreate(SettingKey.HideTimelineBool)
                .onObjectChange {
                    accountDisplaySettingsView.setHideTimelineSwitchState(it.isEnabledFlag)
                }
        }
    }

    override fun onBackPressed3(): Boolean {
        accountDisplaySettingsNavigator.navigate("NAVIGATE_CLOSE")
        // Returning true marks the back press as handled once closing has been handed to the
        // navigator.
        return true
    }

    override fun onPause() {
        accountDisplaySettingsView.hide()
    }

    override fun onResume2() {
        // Observers are registered again on every resume, before the view is shown.
        observeDisplaySettings()
        accountDisplaySettingsView.show()
    }

    override fun onHideTimelineToggled(isHidden: Boolean) {
        handleFeatureRestrictionsUseCase.checkFeature(Feature.HIDDENTIMELINE).subscribe { availability ->
            when (availability) {
                // FeatureNowAvailableRetry is handled like FeatureAvailable, so the toggle is
                // stored in both cases; every other result leaves the setting unchanged.
                FeatureGate.FeatureResult.FeatureAvailable,
                FeatureGate.FeatureResult.FeatureNowAvailableRetry -> {
                    session?.let { realm ->
                        settingRepository(realm)?.setValue(SettingKey.HideTimelineBool, isHidden)
                    }
                }

                else -> {
                    // Restriction active -> no value change
                }
            }
        }.disposeOnDestroy()
    }

    override fun onViewModeSelected(selectedViewMode: TimelineView.ViewMode) {
        session?.let { realm ->
            settingRepository(realm)
                ?.setValue(
                    SettingKey.IsDetailedAccountDisplayModeEnabled,
                    when (selectedViewMode) {
                        TimelineView.ViewMode.CLASSIC -> false
                        TimelineView.ViewMode.DETAILED -> true
                    }

                )
        }
        // The view is also set directly, so it reflects the choice even when there is no session
        // to store it in.
        accountDisplaySettingsView.setViewMode(selectedViewMode)
    }
}
