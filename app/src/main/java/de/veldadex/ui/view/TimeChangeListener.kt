/*
 * Handles the time picker's result: it writes hour and minute into the shared Calendar, reports
 * the combined moment to the listener and refreshes the time label.
 */
package de.veldadex.ui.view

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar

internal class TimeChangeListener(
    private val calendar: Calendar,
    private val view: CreateOfflineTransactionView
) : TimePickerDialog.OnTimeSetListener {

    /**
     * The picked seconds are ignored, so the Calendar keeps its earlier seconds value.
     */
    override fun onTimeSet(timePickerDialog: TimePickerDialog?, hour: Int, minute: Int, second: Int) {
        this.calendar.set(Calendar.HOUR_OF_DAY, hour)
        this.calendar.set(Calendar.MINUTE, minute)
        this.view.getListener()?.onDateSelected(calendar.time)
        this.view.updateTimeText(calendar.time)
    }
}
