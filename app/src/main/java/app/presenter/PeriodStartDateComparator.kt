package app.presenter

import de.veldadex.kernel.banking.ReportPeriod
import java.util.Comparator

// Orders report periods by start date, newest first
internal object PeriodStartDateComparator : Comparator<ReportPeriod> {
    override fun compare(lhs: ReportPeriod, rhs: ReportPeriod): Int {
        // Negating the ascending comparison reverses the order; equal start dates still give 0.
        return lhs.startDate.compareTo(rhs.startDate) * -1
    }
}
