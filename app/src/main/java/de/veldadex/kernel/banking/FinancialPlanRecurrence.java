/*
 * Repeat intervals for a plan; declaration order is not interval-length order.
 */
package de.veldadex.kernel.banking;

public enum FinancialPlanRecurrence {
    WEEKLY,
    MONTHLY,
    QUARTERLY,
    SEMIANNUALLY,
    ANNUALLY,
    BIWEEKLY,
    BIMONTHLY;
}
