/*
 * Keeps transactions dated from the start of the day maxHistoryDays ago onward. The upper bound is
 * pushed 99 years ahead, so future-dated entries stay in.
 */
package app.transaction.filter

import app.data.model.Transaction2 as Transaction
import io.realm.RealmQuery
import java.util.Calendar

data class MaxHistoryDaysFilter(private var maxHistoryDays: Int) : TransactionFilter() {
    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        return query.apply {
            // Zero or a negative count adds no condition, so every date passes.
            if (maxHistoryDays > 0) {
                val endCalendar = Calendar.getInstance()
                val startCalendar = Calendar.getInstance()
                // Example: called at 14:35 with 30, the range runs from 00:00:00.000 thirty days
                // earlier to 23:59:59.999 on today's calendar day 99 years later. The between
                // condition includes both ends.
                endCalendar.add(Calendar.YEAR, 99)
                startCalendar.add(Calendar.DAY_OF_YEAR, -maxHistoryDays)
                startCalendar[Calendar.HOUR_OF_DAY] = 0
                startCalendar[Calendar.MINUTE] = 0
                startCalendar[Calendar.SECOND] = 0
                startCalendar[Calendar.MILLISECOND] = 0
                endCalendar[Calendar.HOUR_OF_DAY] = 23
                endCalendar[Calendar.MINUTE] = 59
                endCalendar[Calendar.SECOND] = 59
                endCalendar[Calendar.MILLISECOND] = 999
                between("date", startCalendar.time, endCalendar.time)
            }
        }
    }

    override fun copy(): TransactionFilter {
        return copy(maxHistoryDays = maxHistoryDays)
    }
}
