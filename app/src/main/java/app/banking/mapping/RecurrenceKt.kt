/*
 * Gives the average number of occurrences per month for each plan recurrence.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.FinancialPlanRecurrence

/**
 * Returns the recurrence per month.
 */
val FinancialPlanRecurrence.occurrencesPerMonth: Double
    get() = when (this) {
        // Weekly uses 52 weeks over 12 months, about 4.33, and biweekly uses 26/12, about 2.17.
        FinancialPlanRecurrence.WEEKLY -> 52 / 12.0
        FinancialPlanRecurrence.BIWEEKLY -> 26 / 12.0
        FinancialPlanRecurrence.MONTHLY -> 1.0
        FinancialPlanRecurrence.BIMONTHLY -> 0.5
        FinancialPlanRecurrence.QUARTERLY -> 1 / 3.0
        FinancialPlanRecurrence.SEMIANNUALLY -> 1 / 6.0
        FinancialPlanRecurrence.ANNUALLY -> 1 / 12.0
    }
