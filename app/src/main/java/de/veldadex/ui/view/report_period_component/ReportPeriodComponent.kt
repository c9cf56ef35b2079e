/*
 * Defines how a report period picker talks to its owner: the owner pushes the period list, the
 * current period and navigation state in, and receives next, previous and selection callbacks.
 */
package de.veldadex.ui.view.report_period_component

import de.veldadex.kernel.banking.ReportPeriod

interface ReportPeriodComponent {

    interface ReportPeriodComponentListener {
        fun onNextRequested()

        fun onPeriodSelected(newSelectedPeriod: ReportPeriod)

        fun onPreviousRequested()
    }


    fun setSpinnerData(spinnerData: List<ReportPeriod>)
    fun setListener(listener: ReportPeriodComponentListener)
    fun setNavigationEnabled(canShowPreviousPeriod: Boolean, canShowNextPeriod: Boolean)
    fun setPeriod(selectedPeriod: ReportPeriod)
}
