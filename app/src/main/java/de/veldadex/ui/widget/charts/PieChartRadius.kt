/*
 * Picks the hole radius setBorderRadius applies: 64 or 69.
 */
package de.veldadex.ui.widget.charts

enum class PieChartRadius {
    RADIUS_FOR_DASHBOARD_SCREEN, RADIUS_FOR_DETAILS_SCREEN
}
