/*
 * Orders report periods by start date with the latest first, by negating the natural start date
 * comparison.
 */
package app.presenter

import de.veldadex.kernel.banking.ReportPeriod
import java.util.Comparator

object StartDateDescComparator : Comparator<ReportPeriod> {
    /**
     * If o1 starts before o2, compareTo is negative, the product is positive, and o1 sorts after
     * o2.
     */
    override fun compare(o1: ReportPeriod, o2: ReportPeriod): Int {
        return o1.startDate.compareTo(o2.startDate) * -1
    }
}
