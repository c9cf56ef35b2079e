/*
 * Pairs the graph maximum with the list of graph periods so Single.zip can emit both as one value:
 * the maximum goes left and the period list goes right, both unchanged.
 */
package app.presenter

import de.veldadex.kernel.banking.ReportPeriod
import de.veldadex.kernel.banking.ReportValue
import io.reactivex.functions.BiFunction
import org.apache.commons.lang3.tuple.ImmutablePair

object ReportValuePeriodsCombiner :
    BiFunction<ReportValue, MutableList<ReportPeriod>, ImmutablePair<ReportValue, MutableList<ReportPeriod>>> {

    override fun apply(
        maxGraphPeriod: ReportValue,
        reportPeriods: MutableList<ReportPeriod>
    ): ImmutablePair<ReportValue, MutableList<ReportPeriod>> {
        return ImmutablePair.of(maxGraphPeriod, reportPeriods)
    }
}
