/*
 * Handles the date picker's result: it writes year, month and day into the shared Calendar,
 * reports the combined moment to the listener and refreshes the date label.
 */
package de.veldadex.ui.view

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar

internal class DateChangeListener(
    private val calendar: Calendar,
    private val view: CreateOfflineTransactionView
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(datePickerDialog: DatePickerDialog, year: Int, month: Int, day: Int) {
        this.calendar.set(Calendar.YEAR, year)
        this.calendar.set(Calendar.MONTH, month)
        this.calendar.set(Calendar.DAY_OF_MONTH, day)
        // The view's stored date is not changed here; only the listener and the label see it.
        this.view.getListener()?.onDateSelected(calendar.time)
        this.view.updateDateText(this.calendar.time)
    }
}
