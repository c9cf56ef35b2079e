/*
 * Turns times and counts into display strings: export file names, pending-login titles, date-time
 * text and lock durations. The static helpers share SimpleDateFormat instances. formatLockDuration
 * needs the Resources passed to the constructor for its plural strings.
 */
package de.veldadex.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.norvonor.veldadex.android.R;
import de.veldadex.util.LocalizedStrings.WalletStrings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class TimeFormatter {
    private static final SimpleDateFormat dateStampFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM d, yyyy, hh:mm aa", Locale.getDefault());
    private final Resources resources;

    public TimeFormatter(Resources resources) {
        this.resources = resources;
    }

    public static String exportFileName() {
        Calendar cal = Calendar.getInstance();
        // The name is "Ledger_Export_" followed by an eight-digit stamp of year, month and day,
        // taken from the current local time.
        return "Ledger_Export_".concat(dateStampFormat.format(cal.getTime()));
    }

    public static String formatPendingLoginsCount(long pendingLoginCount) {
        // A zero or negative count gives an empty string; exactly 1 uses the singular title, and
        // anything larger uses the plural title with the count.
        if (pendingLoginCount < 1) {
            return "";
        } else if (pendingLoginCount == 1) {
            return WalletStrings.INSTANCE.pendingLoginsCountTitleSingle();
        } else {
            return WalletStrings.INSTANCE.pendingLoginsCountTitleMultiple(pendingLoginCount);
        }
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public String formatLockDuration(long lockDuration) {
        // -1 is checked before the range checks and maps to its own string resource.
        if (lockDuration==-1) {
            return this.resources.getString(R.string.SITLockDuration_OnAppSwitch);
        }

        // Below one minute, the duration is shown in whole seconds; for example, 45000 ms gives
        // 45.
        if (lockDuration<DateUtils.MINUTE_IN_MILLIS) {
            int count = (int) TimeUnit.MILLISECONDS.toSeconds(lockDuration);
            return resources.getQuantityString(R.plurals.seconds,count, count);
        }

        // Below one hour, the duration is shown in whole minutes, truncated: 90000 ms gives 1, not
        // 1.5.
        if (lockDuration<DateUtils.HOUR_IN_MILLIS) {
            int count = (int) TimeUnit.MILLISECONDS.toMinutes(lockDuration);
            return resources.getQuantityString(R.plurals.minutes,count, count);
        }

        // From one hour up, the duration is shown in whole hours, truncated: 5400000 ms (90
        // minutes) gives 1.
        int count = (int) TimeUnit.MILLISECONDS.toHours(lockDuration);
        return resources.getQuantityString(R.plurals.hours,count, count);
    }
}
