/*
 * Shows one settings switch with a title, a label and a description, and reports user toggles to
 * an AttachmentSwitchListener. The init block inflates the layout and fills the texts from
 * DisplaySettingsStrings. setAddingDocutainAttachmentSwitchState sets the switch from code. The
 * change listener only forwards a change while the switch is pressed, so these code-driven changes
 * are not reported back. show2 and hide do nothing.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.util.LocalizedStrings.DisplaySettingsStrings

class PartnersDisplaySettingsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), AttachmentSwitchView {

    private var listener: AttachmentSwitchView.AttachmentSwitchListener? = null

    override fun setListener(listener: AttachmentSwitchView.AttachmentSwitchListener?) {
        this.listener = listener
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.partners_display_settings_view, this, true)
        findViewById<TextView>(ViewIds.display_settings_partners_layout_title).text = DisplaySettingsStrings.docutainTitle()
        findViewById<TextView>(ViewIds.display_settings_partners_switch_text).text = DisplaySettingsStrings.docutainSectionTitle()
        findViewById<TextView>(ViewIds.display_settings_partners_switch_description).text = DisplaySettingsStrings.docutainDescriptionText()
        // Example: setAddingDocutainAttachmentSwitchState(true) fires this listener with isPressed
        // false, so onSwitchToggled is not called. A user tap reports the new checked state.
        findViewById<SwitchCompat>(ViewIds.display_settings_partners_switch_toggle).setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) {
                listener?.onSwitchToggled(isChecked)
            }
        }
    }

    override fun show2() {
    }

    override fun hide() {
    }

    /**
     * Looks the switch up again on each call instead of keeping a reference.
     */
    override fun setAddingDocutainAttachmentSwitchState(isEnabled: Boolean) {
        findViewById<SwitchCompat>(ViewIds.display_settings_partners_switch_toggle).isChecked = isEnabled
    }
}
