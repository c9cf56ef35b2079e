/*
 * Limits transactions to a date range, taken either from a preset TimeframeOption (one month of
 * the current year, the current or previous year, or all time) or from begin and end dates given
 * directly. The constructor turns the option into concrete dates once, and applyTo reads only
 * those dates, so a filter keeps the period it was built in, and changing option afterwards does
 * not move the dates.
 */
package app.transaction.filter

import app.data.model.Transaction2
import io.realm.RealmQuery
import java.util.Calendar
import java.util.Date

data class TimeframeTransactionFilter(
    var beginDate: Date? = null,
    var endDate: Date? = null,
    var option: TimeframeOption? = null
) : TransactionFilter() {

    /**
     * Values 0 to 11 match Calendar.MONTH (JANUARY is 0) and are passed to it for the month
     * options.
     */
    enum class TimeframeOption(val timeframeOptionValue: Int) {
        ALL(100),
        DECEMBER(11),
        NOVEMBER(10),
        OCTOBER(9),
        SEPTEMBER(8),
        AUGUST(7),
        JULY(6),
        JUNE(5),
        MAY(4),
        APRIL(3),
        MARCH(2),
        FEBRUARY(1),
        JANUARY(0),
        CURRENT_YEAR(101),
        PREVIOUS_YEAR(102),
        CUSTOM_TIMEFRAME(103);

        /**
         * Recomputed from the current time on every read.
         */
        val timeRange: Pair<Date, Date>
            get() {
                return when(this) {
                    ALL, CUSTOM_TIMEFRAME -> {
                        return Date(0) to Date(Long.MAX_VALUE)
                    }
                    CURRENT_YEAR -> {
                        val calendar = Calendar.getInstance()
                        calendar.time = Date()
                        calendar[Calendar.DAY_OF_YEAR] = 1
                        calendar[Calendar.HOUR_OF_DAY] = 0
                        calendar[Calendar.MINUTE] = 0
                        calendar[Calendar.SECOND] = 0
                        calendar[Calendar.MILLISECOND] = 0
                        return calendar.time to calendar.also {
                            // getActualMaximum gives 365, or 366 in a leap year, so the range ends
                            // at 23:59:59.999 on December 31.
                            it[Calendar.DAY_OF_YEAR] = it.getActualMaximum(Calendar.DAY_OF_YEAR)
                            it[Calendar.HOUR_OF_DAY] = 23
                            it[Calendar.MINUTE] = 59
                            it[Calendar.SECOND] = 59
                            it[Calendar.MILLISECOND] = 999
                        }.time
                    }
                    PREVIOUS_YEAR -> {
                        val calendar = Calendar.getInstance()
                        // The year is stepped back first so the leap-year check at the end uses
                        // the previous year.
                        calendar.add(Calendar.YEAR, -1)
                        calendar.set(Calendar.DAY_OF_YEAR, 1)
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        return calendar.time to calendar.also {
                            it[Calendar.DAY_OF_YEAR] = it.getActualMaximum(Calendar.DAY_OF_YEAR)
                            it[Calendar.HOUR_OF_DAY] = 23
                            it[Calendar.MINUTE] = 59
                            it[Calendar.SECOND] = 59
                            it[Calendar.MILLISECOND] = 999
                        }.time
                    }
                    else -> {
                        // a single month of the current year, first to last millisecond
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.MONTH, timeframeOptionValue)
                        // MONTH is set before the day so the maximum read below is that month's
                        // length; JUNE (5) gives June 1 00:00:00.000 to June 30 23:59:59.999.
                        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE))
                        calendar.set(Calendar.HOUR_OF_DAY, 0)
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        val start = calendar.time
                        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE))
                        calendar.set(Calendar.HOUR_OF_DAY, 23)
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 59)
                        calendar.set(Calendar.MILLISECOND, 999)

                        return start to calendar.time
                    }
                }
            }
    }

    init {
        // A preset option replaces any given dates; null or CUSTOM_TIMEFRAME keeps them, filling a
        // missing begin with the epoch and a missing end with the largest Date.
        if (option != null && option != TimeframeOption.CUSTOM_TIMEFRAME) {
            this.option = option
            this.beginDate = option!!.timeRange.first
            this.endDate = this.option!!.timeRange.second
        } else {
            this.beginDate = this.beginDate ?: Date(0)
            this.endDate = this.endDate ?: Date(Long.MAX_VALUE)
            this.option = TimeframeOption.CUSTOM_TIMEFRAME
        }
    }

    override fun applyTo(query: RealmQuery<Transaction2>): RealmQuery<Transaction2> {
        // Realm's between includes both ends, which is why ranges end at the .999 millisecond.
        query.between("date", beginDate, endDate)
        return query
    }

    /**
     * The data-class copy reruns the constructor, so a preset option recomputes its range from the
     * clock at copy time.
     */
    override fun copy(): TransactionFilter = copy(beginDate = beginDate)
}
