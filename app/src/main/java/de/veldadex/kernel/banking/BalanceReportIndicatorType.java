/*
 * Three indicator levels a data point can report: none, soft or hard.
 */
package de.veldadex.kernel.banking;

public enum BalanceReportIndicatorType {
    NONE,
    SOFT,
    HARD;
}
