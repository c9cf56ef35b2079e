/*
 * Extension helpers on Date turn dates into display strings and compute calendar boundaries. Every
 * calendar step goes through Calendar.getInstance(), so results follow the device's default time
 * zone, and the relative helpers compare against the moment of the call. formatDateSmartStyle
 * builds on isYesterday and formatTime, monthRange pairs beginOfMonth with endOfMonth, and
 * randomBetween orders its bounds through minDate and maxDate.
 */
package app.util

import android.content.Context
import android.text.format.DateFormat
import app.format.token.UiFormatter
import com.norvonor.veldadex.android.R
import de.veldadex.util.LocalizedStrings.DateFormatStrings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The 24-hour form gives values like 14:05; the other form gives 02:05 followed by the locale's
 * AM/PM marker.
 */
fun Date.formatTime(is24Hours: Boolean): String {
    return if (is24Hours) SimpleDateFormat("HH:mm").format(this)
    else SimpleDateFormat("hh:mm a").format(this)
}

/**
 * Picks a label from field differences between now and this date. The same day shows the clock
 * time, and another day of the same year goes to labelFor(false). The previous year goes to
 * labelFor(true) only when its month is later than the current month; every other year gap gets a
 * year label.
 */
fun Date.formatDateSmartStyle(context: Context): String {
    val date = this
    val transactionDate = Calendar.getInstance()
    transactionDate.time = date
    val now = Calendar.getInstance()
    // These are raw differences within a year, so they go negative across a year boundary until
    // labelFor(true) corrects them.
    var dayDifference = now.get(Calendar.DAY_OF_YEAR) - transactionDate.get(Calendar.DAY_OF_YEAR)
    var weekDifference = now.get(Calendar.WEEK_OF_YEAR) - transactionDate.get(Calendar.WEEK_OF_YEAR)
    var monthDifference = now.get(Calendar.MONTH) - transactionDate.get(Calendar.MONTH)

    // Relative label for a past date; isPreviousYear shifts the differences by one year
    class RelativeDateLabeler {
        // This mutates the captured differences, so each path calls it at most once, because a
        // second call would add the year length again. Yesterday is checked first. Gaps of seven
        // days or more get week, day-count, multi-week or month wording, and shorter gaps get a
        // day count.
        fun labelFor(isPreviousYear: Boolean): String {
            if (isPreviousYear) {
                // Adding the length of the date's year turns the negative gap into a real count:
                // December 20 (day 354) seen on January 3 gives 3 - 354 + 365 = 14.
                dayDifference += transactionDate.getActualMaximum(Calendar.DAY_OF_YEAR)
                monthDifference += 12
                // WEEK_OF_YEAR restarts each year, so weeks are recomputed from days after adding
                // the date's offset within its week: 14 days plus an offset of 3 gives 17 / 7 = 2.
                weekDifference = (dayDifference + (transactionDate.get(Calendar.DAY_OF_WEEK) - transactionDate.firstDayOfWeek + 7) % 7) / 7
            }
            if (!date.isYesterday) {
                if (dayDifference >= 7) {
                    if (weekDifference == 1) {
                        return DateFormatStrings.smartStyleWeekAgoSingle()
                    }
                    // Within the current month's length, only 2 to 4 weeks are worded as weeks.
                    // For example, 15 days with weekDifference 2 gives the multi-week label, while
                    // weekDifference 5 falls back to the day count.
                    if (dayDifference < now.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                        return if (weekDifference < 2 || weekDifference > 4) {
                            DateFormatStrings.smartStyleDayAgoMultiple(dayDifference)
                        } else DateFormatStrings.smartStyleWeekAgoMultiple(weekDifference)
                    }
                    if (monthDifference == 1) {
                        return DateFormatStrings.smartStyleMonthAgoSingle()
                    }
                    return DateFormatStrings.smartStyleMonthAgoMultiple(monthDifference)
                }
                return DateFormatStrings.smartStyleDayAgoMultiple(dayDifference)
            }
            return DateFormatStrings.smartStyleDayAgoSingle()
        }
    }

    val labeler = RelativeDateLabeler()
    if (now.get(Calendar.YEAR) != transactionDate.get(Calendar.YEAR)) {
        val yearDifference = now.get(Calendar.YEAR) - transactionDate.get(Calendar.YEAR)
        return if (yearDifference == 1) {
            // A non-negative value means at least a full year has passed. March seen in May of the
            // next year gives 2 and the single-year label, while November seen in February gives 1
            // - 10 = -9 and falls through to relative wording.
            if (monthDifference >= 0) {
                DateFormatStrings.smartStyleYearAgoSingle()
            } else labeler.labelFor(true)
        } else DateFormatStrings.smartStyleYearAgoMultiple(yearDifference)
    }
    return if (transactionDate.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
        labeler.labelFor(false)
    } else date.formatTime(DateFormat.is24HourFormat(context))
}



fun Date.shortDateString(context: Context): String {
    val date = Calendar.getInstance()
    date.time = this
    val today = Calendar.getInstance()
    // Today, yesterday and tomorrow are matched only within the same year, so Dec 31 seen on Jan 1
    // gets the long date format.
    return if (today.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
        UiFormatter.getLongDateFormat().format(date.time)
    } else when {
        today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) ->
            context.resources.getString(R.string.transaction_date_today)
        // A difference of 1 means yesterday and -1 means tomorrow; any other day of this year uses
        // UiFormatter's short format.
        today.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR) == 1 ->
            context.resources.getString(R.string.transaction_date_yesterday)
        today.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR) == -1 ->
            context.resources.getString(R.string.transaction_date_tomorrow)
        else -> UiFormatter.getShortDateFormat().format(date.time)
    }
}

fun Date.todayPrefixSimpleDate(context: Context): String {
    return context.resources.getString(R.string.current_balance_prefix) + SimpleDateFormat("MMM dd").format(Date())
}

val Date.calendar: Calendar
    get() = Calendar.getInstance().also { it.time = this }

/**
 * This is the last millisecond of the day, usable as an inclusive upper bound.
 */
val Date.endOfDay: Date
    get() {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        return calendar.time
    }

/**
 * Moves to the first of the month at midnight, adds a month and steps back one millisecond. This
 * copes with month lengths without looking them up: a leap-year February ends at the 29th,
 * 23:59:59.999.
 */
val Date.endOfMonth: Date
    get() {
        val endCal = Calendar.getInstance()
        endCal.time = this
        endCal[Calendar.HOUR_OF_DAY] = 0
        endCal.clear(Calendar.MINUTE)
        endCal.clear(Calendar.SECOND)
        endCal.clear(Calendar.MILLISECOND)
        endCal[Calendar.DATE] = 1
        endCal.add(Calendar.MONTH, 1)
        endCal.add(Calendar.MILLISECOND, -1)
        return endCal.time
    }

val Date.exchangeRatesDataSourceLastUpdateDateFormat: String
    get() = SimpleDateFormat("MMM d yyyy, hh:mm a", Locale.getDefault()).format(this)

val Date.financialPlanCancellationDate: String
    get() = SimpleDateFormat("MMM d, yyyy, hh:mm aa", Locale.getDefault()).format(this)

val Date.financialPlanDate: String
    get() = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(this)

val Date.financialPlanEndRenewDateFormatted: String
    get() {
        // Date(Long.MAX_VALUE) is treated as having no end date and yields an empty string.
        val date = if (this == Date(Long.MAX_VALUE)) "" else SimpleDateFormat("MM/yy", Locale.getDefault()).format(this)
        return date!!
    }

val Date.monthRange: Pair<Date, Date>
    get() = Pair(this.beginOfMonth, this.endOfMonth)

val Date.normalMediumStyle: String
    get() = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(this)

/**
 * Calendar.add clamps the day to the shorter month, so March 31 becomes the last day of February.
 */
val Date.previousMonth: Date
    get() {
        val calendarDate = Calendar.getInstance()
        calendarDate.time = this
        calendarDate.add(Calendar.MONTH, -1)
        return calendarDate.time
    }

val Date.subscriptionDateFormat: String
    get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(this)


val Date.subscriptionDetailDateFormat: String
    get() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(this)

val Date.isToday: Boolean
    get() {
        val calendarDate = Calendar.getInstance()
        calendarDate.time = this
        val calendarNow = Calendar.getInstance()
        return calendarDate[Calendar.ERA] == calendarNow[Calendar.ERA] &&
                calendarDate[Calendar.YEAR] == calendarNow[Calendar.YEAR] &&
                calendarDate[Calendar.DAY_OF_YEAR] == calendarNow[Calendar.DAY_OF_YEAR]
    }

/**
 * Subtracting a day through Calendar crosses year boundaries, so on January 1 the previous
 * December 31 counts.
 */
val Date.isYesterday: Boolean
    get() {
        val calendarDate = Calendar.getInstance()
        calendarDate.time = this
        val calendarYesterday = Calendar.getInstance()
        calendarYesterday.add(Calendar.DAY_OF_YEAR, -1)
        return calendarDate[Calendar.ERA] == calendarYesterday[Calendar.ERA] &&
                calendarDate[Calendar.YEAR] == calendarYesterday[Calendar.YEAR] &&
                calendarDate[Calendar.DAY_OF_YEAR] == calendarYesterday[Calendar.DAY_OF_YEAR]
    }

val Date.backupFormat: SimpleDateFormat
    get() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

val Date.budgetHeaderDate: String
    get() = SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(this)

/**
 * One null argument returns the other, two nulls give null, and equal dates return secondDate.
 */
infix fun Date?.maxDate(secondDate: Date?): Date? {
    return when {
        (this == null && secondDate == null) -> null
        (this == null || secondDate != null && !after(secondDate)) -> secondDate
        else -> this
    }
}

/**
 * This mirrors maxDate using before, and ties also return secondDate.
 */
infix fun Date?.minDate(secondDate: Date?): Date? {
    return when {
        (this == null && secondDate == null) -> null
        (this == null || secondDate != null && !before(secondDate)) -> secondDate
        else -> this
    }
}

/**
 * Compares the year, month and day as yyyyMMdd strings in the default time zone, ignoring the time
 * of day.
 */
infix fun Date.sameDay(other: Date): Boolean {
    val formatString = "yyyyMMdd"
    val firstDate = SimpleDateFormat(formatString).format(this)
    val secondDateText = SimpleDateFormat(formatString).format(other)
    return firstDate == secondDateText
}

/**
 * Another year shows the weekday, day and month, then the year and a period. In the same year,
 * today and tomorrow get a resource prefix before the day and month, and every other day,
 * yesterday included, shows the weekday, day and month.
 */
infix fun Date.executionDateFormatted(context: Context): String {
    val currentCalendar = Calendar.getInstance()
    val transactionCalendar = Calendar.getInstance()
    transactionCalendar.timeInMillis = this.time
    if (currentCalendar.get(Calendar.YEAR) != transactionCalendar.get(Calendar.YEAR)) {
        val dateFormatterFirst = SimpleDateFormat("EEE dd. MMM", Locale.getDefault())
        return dateFormatterFirst.format(this) +
                " " +
                transactionCalendar.get(Calendar.YEAR).toString() + "."
    }
    return when {
        currentCalendar.get(Calendar.DAY_OF_YEAR) == transactionCalendar.get(Calendar.DAY_OF_YEAR) ->
            context.resources.getString(R.string.transaction_date_today) +
                    SimpleDateFormat(", dd. MMM", Locale.getDefault()).format(this)
        currentCalendar.get(Calendar.DAY_OF_YEAR) - transactionCalendar.get(Calendar.DAY_OF_YEAR) == -1 ->
            context.resources.getString(R.string.transaction_date_tomorrow) +
                    SimpleDateFormat(", dd. MMM", Locale.getDefault()).format(this)

        else -> SimpleDateFormat("EEE dd. MMM", Locale.getDefault()).format(this)
    }
}

val Date.beginningOfDay: Date
    get() {
        val calendar = Calendar.getInstance()
        calendar.time = this
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

/**
 * Cleared fields resolve as zero, so the result is the month's first millisecond.
 */
val Date.beginOfMonth: Date
    get() {
        val beginCal = Calendar.getInstance()
        beginCal.time = this
        beginCal[Calendar.HOUR_OF_DAY] = 0
        beginCal.clear(Calendar.MINUTE)
        beginCal.clear(Calendar.SECOND)
        beginCal.clear(Calendar.MILLISECOND)
        beginCal[Calendar.DATE] = 1
        return beginCal.time
    }

/**
 * Ordering through minDate and maxDate makes the argument order irrelevant; the range includes
 * both ends, and equal dates return that instant.
 */
fun Date.randomBetween(other: Date): Date {
    val firstDate = this minDate other
    val endDate = this maxDate other
    val random = (firstDate!!.time..endDate!!.time).random()
    return Date(random)
}
