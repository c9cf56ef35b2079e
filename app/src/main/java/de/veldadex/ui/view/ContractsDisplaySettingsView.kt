/*
 * Wraps a single auto-scanning switch in a view that can be shown and hidden. Toggles made by the
 * user are passed to the listener, while setAutoScanningSwitchState() moves the switch without a
 * callback. That works because the change handler reports only changes made while the switch is
 * pressed.
 */
package de.veldadex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds

class ContractsDisplaySettingsView(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs),
    AutoScanningView {

    /**
     * Map from view id to view, created on first use; a null entry leads to a fresh lookup.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    /**
     * Stays null until setListener() is called, and user toggles made before that are dropped.
     */
    private var listener: AutoScanningView.AutoScanningListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.contracts_display_settings_view, this, true)

        (getChildView(ViewIds.display_settings_contracts_auto_scanning_switch_button) as SwitchCompat).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // isPressed is true only for a user touch, so checked changes made in code never
                // reach the listener.
                listener?.onAutoScanningChanged(isChecked)
            }
        }
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    fun getListener(): AutoScanningView.AutoScanningListener? = listener

    override fun hide() {
        visibility = View.GONE
    }

    /**
     * Setting isChecked still fires the change handler, but the switch is not pressed at that
     * point, so no callback is sent.
     */
    override fun setAutoScanningSwitchState(enabled: Boolean) {
        (getChildView(ViewIds.display_settings_contracts_auto_scanning_switch_button) as SwitchCompat).isChecked = enabled
    }

    override fun setListener(form: AutoScanningView.AutoScanningListener) {
        listener = form
    }

    fun getChildView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
