/*
 * Binds a switch view to one boolean setting: on resume it shows the view and sets the switch from
 * the stored value, and every toggle writes the new value back at once. The presenter state
 * carries no data this code reads.
 */
package app.presenter

import app.backup.RealmWriter
import app.data.model.SettingKey
import app.util.settingRepository
import de.veldadex.ui.view.AttachmentSwitchView
import java.io.Serializable

class PartnersDisplaySettingsPresenter(
    private val partnersDisplaySettingsView: AttachmentSwitchView,
    presenterState: java.io.Serializable?,
    session: RealmWriter?
) :
    BasePresenter<PartnersDisplaySettingsPresenter.PartnersDisplaySettingsPresenterState>(persistenceListener = session, state = presenterState),
    AttachmentSwitchView.AttachmentSwitchListener {

    init {
        partnersDisplaySettingsView.setListener(this)
    }

    override fun onSwitchToggled(enabled: Boolean) {
        // Does nothing when there is no session or setting repository.
        session?.settingRepository?.setValue(SettingKey.ShowDocutainBool, enabled)
    }

    override fun onResume2() {
        super.onResume2()
        partnersDisplaySettingsView.show()
        populateView()
    }

    private fun populateView() {
        // Falls back to true when the session, repository or setting value is missing.
        val showDocutain = session?.settingRepository?.findOrDefault(SettingKey.ShowDocutainBool)?.isEnabledFlag ?: true
        partnersDisplaySettingsView.setAddingDocutainAttachmentSwitchState(showDocutain)
    }

    override fun onPause() {
        super.onPause()
        partnersDisplaySettingsView.hide()
    }

    override fun createInitialState(): PartnersDisplaySettingsPresenterState {
        return PartnersDisplaySettingsPresenterState()
    }

    data class PartnersDisplaySettingsPresenterState(val someValue: String = "") : Serializable
}
