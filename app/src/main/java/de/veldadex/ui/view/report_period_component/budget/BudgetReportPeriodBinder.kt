/*
 * Declares how a budget report's date range is bound to a stream of selected report periods, and
 * the commands that step back, step forward, or jump to the current period or to one named by
 * identifier.
 */
package de.veldadex.ui.view.report_period_component.budget

import de.veldadex.kernel.banking.BudgetReportModel
import de.veldadex.kernel.banking.ReportPeriod
import io.reactivex.Observable
import java.util.Date
import org.apache.commons.lang3.tuple.ImmutablePair

interface BudgetReportPeriodBinder {
    fun bindReportPeriods(budgetReportModel: BudgetReportModel?, minMaxDates: ImmutablePair<Date, Date>, reportPeriodIdentifier: String?): Observable<ReportPeriod>
    val currentReportPeriodName: String?

    sealed class PeriodCommand {
        object PreviousPeriodCommand: PeriodCommand()
        object CurrentPeriodCommand: PeriodCommand()
        object NextPeriodCommand: PeriodCommand()
        class SpecificPeriodCommand(val identifier: String): PeriodCommand()
    }
}
