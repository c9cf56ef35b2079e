/*
 * Declares a screen with one switch whose state can be set and whose toggles reach the listener.
 */
package de.veldadex.ui.view

interface AttachmentSwitchView : BaseView {
    fun setListener(listener: AttachmentSwitchListener?)
    interface AttachmentSwitchListener {
        fun onSwitchToggled(enable: Boolean)
    }
    fun setAddingDocutainAttachmentSwitchState(enable: Boolean)
}
