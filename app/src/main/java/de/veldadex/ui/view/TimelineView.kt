/*
 * Declares a timeline display settings view that reports view-mode choices and hide-timeline
 * toggles.
 */
package de.veldadex.ui.view

import de.veldadex.util.LocalizedStrings

interface TimelineView : VisibleView {
    interface TimelineListener {
        fun onViewModeSelected(viewMode: ViewMode)
        fun onHideTimelineToggled(hidden: Boolean)
    }

    /**
     * Each mode's value is a localized title read when the enum is initialized, and toString
     * returns it, so a mode displays as that title.
     */
    enum class ViewMode(
        val value: String
    ) {
        CLASSIC(LocalizedStrings.DisplaySettingsStrings.accountCellClassicTitle()),
        DETAILED(LocalizedStrings.DisplaySettingsStrings.accountCellDetailedTitle());

        override fun toString() = value
    }

    fun setListener(listener: TimelineListener)
    fun setViewMode(viewMode: ViewMode)
    fun setHideTimelineSwitchState(hidden: Boolean)
}
