/*
 * Pairs a report value with a list of report periods, serving as the combiner for Single.zip so
 * both results travel downstream as one ImmutablePair.
 */
package app.presenter

import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import io.reactivex.functions.BiFunction
import org.apache.commons.lang3.tuple.ImmutablePair

internal object ReportValueZipper : BiFunction<ReportValue, List<ReportPeriod>, ImmutablePair<ReportValue, List<ReportPeriod>>> {
    override fun apply(left: ReportValue, right: List<ReportPeriod>): ImmutablePair<ReportValue, List<ReportPeriod>> {
        return ImmutablePair.of(left, right)
    }
}
