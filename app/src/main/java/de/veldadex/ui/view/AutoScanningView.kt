/*
 * Declares a view whose auto-scanning switch is set by callers and whose toggles are reported to a
 * single listener.
 */
package de.veldadex.ui.view

interface AutoScanningView : VisibleView {
    interface AutoScanningListener {
        fun onAutoScanningChanged(enabled: Boolean)
    }

    fun setListener(autoScanningListener: AutoScanningListener)
    fun setAutoScanningSwitchState(enabled: Boolean)
}
