package app.util

import java.text.DateFormat
import java.util.Date

/**
 * The date and time of an exchange-rate source's last update, in the device locale's medium date
 * and short time style.
 */
fun Date.formatExchangeRatesUpdate(): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(this)
