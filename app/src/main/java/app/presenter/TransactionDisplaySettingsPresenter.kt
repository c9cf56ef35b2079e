/*
 * Edits how transaction cells are displayed and whether branding is hidden in exports. Both are
 * kept as setting records. On resume it gets or creates both records and listens to them: the cell
 * record's JSON fills the DisplaySettings held in state, and the branding record drives the
 * toggle. The view reads and changes cell choices through getBrandingImage and setBrandingImage.
 * These choices are stored only on back, when saveAndClose writes the JSON, reports changes and
 * closes. Branding changes are written right away, but enabling the flag first needs a feature
 * check.
 */
package app.presenter

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Setting2
import app.data.model.SettingKey
import app.navigation2.Navigator
import app.util.onObjectChange
import app.util.settingRepository
import de.veldadex.kernel.licensing.Feature
import de.veldadex.ui.interactor.FeatureGate
import de.veldadex.ui.model.DisplaySettings
import de.veldadex.ui.view.BrandingView
import java.io.Serializable

class TransactionDisplaySettingsPresenter(realmWriter: RealmWriter?,
                                          handleFeatureRestrictionUseCase: FeatureGate,
                                          transactionDisplaySettingView: BrandingView,
                                          transactionDisplaySettingsNavigator: Navigator,
                                          analyticsCollector: AnalyticsTracker,
                                          bundle: Serializable?)
    : BasePresenter2(realmWriter), BrandingView.BrandingListener {

    /**
     * This is set only inside the change callback, so saveAndClose writes nothing until that
     * callback has run at least once.
     */
    private var transactionCell: Setting2? = null
    /**
     * This is assigned right after the listener is registered, without waiting for a change.
     */
    private var brandingSetting: Setting2? = null

    private val handleFeatureRestrictionUseCase = handleFeatureRestrictionUseCase
    private val view = transactionDisplaySettingView
    private val navigator = transactionDisplaySettingsNavigator
    private val analyticsCollector = analyticsCollector
    /**
     * The safe cast means a null bundle or one of another type both start from default
     * DisplaySettings.
     */
    private val state : TransactionDisplaySettingsPresenterState = bundle as? TransactionDisplaySettingsPresenterState ?: TransactionDisplaySettingsPresenterState()

    init {
        transactionDisplaySettingView.setListener(this)
    }

    override fun onResume2() {
        observeSettings()
    }

    private fun observeSettings() {
        session?.let {
            val setting = settingRepository(it).getOrCreate(SettingKey.DisplaySettingsForTransactionCell)
            onObjectChange(setting) {
                // Every change to the record reloads its JSON into the same DisplaySettings
                // instance that the view's getters and setters use.
                state.transactionDisplaySettingViewModel.loadFromJson(it.stringValue)
                view.hide()
                transactionCell = it
            }

            val branding = settingRepository(it).getOrCreate(SettingKey.HideVeldadexBrandingInExportBool)
            onObjectChange(branding) {
                view.setOmitBranding(it.isEnabledFlag)
            }
            brandingSetting = branding
        }
    }

    override fun onBackPressed3(): Boolean {
        saveAndClose()
        // Returning true reports that the presenter handled back itself by saving and navigating
        // to close.
        return true
    }

    fun saveAndClose() {
        transactionCell?.let { cell ->
            session?.let {
                // The JSON is written on every close, whether or not anything changed.
                settingRepository(it)?.applyValue(cell, state.transactionDisplaySettingViewModel.toJson2())
            }
        }
        // Analytics fire only when the display model reports changes, and they send its values as
        // segmentation.
        if(state.transactionDisplaySettingViewModel.hasChanges()) {
            analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.DisplaySetting_TransactionCell.toString(), state.transactionDisplaySettingViewModel.toStringMap())
        }
        navigator.navigate("NAVIGATE_CLOSE")
    }

    override fun onPause() {
    }

    override fun onBrandingVisibilityChanged(value: Boolean) {
        if (value) {
            // Enabling the flag waits for the EXPORTBRANDING check, and the subscription is kept
            // through addDisposable.
            addDisposable(
                handleFeatureRestrictionUseCase.checkFeature(Feature.EXPORTBRANDING)
                    .subscribe { availability: FeatureGate.FeatureResult? ->
                        availability?.let {
                            when (it) {
                                // Only these two results write true to the record; any other
                                // result, or null, writes nothing.
                                FeatureGate.FeatureResult.FeatureNowAvailableRetry,
                                FeatureGate.FeatureResult.FeatureAvailable -> brandingSetting?.let { setting ->
                                    session?.let { settingRepository(it)?.applyValue(setting, value) }
                                }
                                else -> {
                                }
                            }
                        }
                    }
            )
        } else {
            // Disabling needs no feature check and writes false at once.
            brandingSetting?.let { setting ->
                session?.let { settingRepository(it)?.applyValue(setting, value)}
            }
        }
    }

    override fun setBrandingImage(location: DisplaySettings.SettingLocation, dataType: DisplaySettings.SettingCategoryType) {
        state.transactionDisplaySettingViewModel.setSetting(location, dataType)
    }

    override fun getBrandingImage(location: DisplaySettings.SettingLocation): DisplaySettings.SettingCategoryType {
        // Precondition: every location the view asks about must already have a value, or the
        // non-null assertion throws.
        return state.transactionDisplaySettingViewModel.getSetting(location)!!
    }

    /**
     * equals, hashCode and toString depend only on the one field, just as a data class would.
     */
    class TransactionDisplaySettingsPresenterState(val transactionDisplaySettingViewModel : DisplaySettings = DisplaySettings()) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TransactionDisplaySettingsPresenterState) return false

            if (transactionDisplaySettingViewModel != other.transactionDisplaySettingViewModel) return false

            return true
        }

        override fun hashCode(): Int {
            return transactionDisplaySettingViewModel.hashCode()
        }

        override fun toString(): String {
            return "TransactionDisplaySettingsPresenterState(transactionDisplaySettingViewModel=$transactionDisplaySettingViewModel)"
        }
    }

    companion object {
    }
}
