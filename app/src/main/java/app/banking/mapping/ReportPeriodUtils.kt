package app.banking.mapping

import de.veldadex.kernel.banking.ReportPeriodType

/**
 * Duration of a reporting period in months, used as multiplier for budget values.
 */
fun ReportPeriodType.budgetMultiplier(): Int = when (this) {
    ReportPeriodType.MONTHLY -> 1
    // A monthly budget of 50 becomes 150 for QUARTERLY and 600 for ANNUALLY.
    ReportPeriodType.MONTHLY_MID -> 1
    ReportPeriodType.QUARTERLY -> 3
    ReportPeriodType.ANNUALLY -> 12
}
