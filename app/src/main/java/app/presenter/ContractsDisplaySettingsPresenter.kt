/*
 * Binds the auto-scanning toggle view to the AutomaticContractScanningEnabledBool setting. The
 * presenter registers itself as the view's listener and writes the setting whenever the switch
 * changes. On resume it shows the view and mirrors the stored flag back into the switch.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.SettingKey
import app.util.onObjectChange
import app.util.settingRepository
import de.veldadex.ui.view.AutoScanningView
import java.io.Serializable

class ContractsDisplaySettingsPresenter(private val contractsDisplaySettingsView: AutoScanningView,
        state: Serializable?,
        session: RealmWriter?) :
    BasePresenter<ContractsDisplaySettingsPresenter.ContractsDisplaySettingsPresenterState>(
        session, state),
    AutoScanningView.AutoScanningListener {

    data class ContractsDisplaySettingsPresenterState(
        val someValue: String = ""
    ) : Serializable

    init {
        contractsDisplaySettingsView.setListener(this)
    }

    override fun createInitialState() = ContractsDisplaySettingsPresenterState()

    override fun onAutoScanningChanged(enabled: Boolean) {
        session?.let {
            // With no session the toggle is not persisted, and a null settingRepository() also
            // skips the write.
            it.settingRepository()?.setValue(SettingKey.AutomaticContractScanningEnabledBool,enabled)
        }
    }

    override fun onPause() {
        super.onPause()

        contractsDisplaySettingsView.hide()
    }

    override fun onResume2() {
        super.onResume2()

        contractsDisplaySettingsView.show()

        session?.let { session ->
            session.settingRepository()?.getOrCreate(SettingKey.AutomaticContractScanningEnabledBool)?.apply {
                onObjectChange { bool ->
                    contractsDisplaySettingsView.setAutoScanningSwitchState(bool.isEnabledFlag)
                }
            }
        }
    }

}
