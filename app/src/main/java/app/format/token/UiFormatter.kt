/*
 * Formats dates, amounts, counts, IBANs and labels for display, applies them to Android views,
 * loads images through Picasso, and converts between sp, dp and pixels. Most helpers read
 * resources from the application instance behind Application.accessor, so that instance must exist
 * before they are called. The SimpleDateFormat fields are singletons of this object and keep
 * state, such as the time zone, between calls. formatRelativeDate feeds setDateText, getDrawableId
 * serves both getBankNameOrDefault and setBankLogo, and getBankCodePrefix and getBalanceLabel
 * supply text when no logo or description exists.
 */
package app.format.token

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.banking.mapping.RawValueMappings
import app.transaction.filter.TimeframeTransactionFilter
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import com.squareup.picasso.MemoryPolicy
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.banking.BalanceType
import de.veldadex.kernel.banking.PaymentFieldType
import de.veldadex.ui.model.UserViewModel
import de.veldadex.ui.model.recurrence.FinancialRecurrence
import de.veldadex.ui.view.UserProfileView
import de.veldadex.ui.widget.CircleImageView
import de.veldadex.ui.widget.SelectableAccountCircleImageView
import de.veldadex.util.LocalizedStrings
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
object UiFormatter {

    /**
     * Built without an explicit locale, so it takes the default locale at the moment this object
     * is initialised.
     */
    private val shortDateFormat = SimpleDateFormat("d MMM")

    private val longDateFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())

    private val timeFormat = SimpleDateFormat("HH:mm")

    private val timeFormat24hr = SimpleDateFormat("HH:mm a")

    private val timeFormat24HrNoAmPm = SimpleDateFormat("HH:mm")

    private val weekdayDateFormat: SimpleDateFormat = SimpleDateFormat("EEE dd. MMM", Locale.getDefault())

    private val dayMonthFormat: SimpleDateFormat = SimpleDateFormat(", dd. MMM", Locale.getDefault())

    private val monthDayYear: SimpleDateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())

    private val timeframeDateFormat: SimpleDateFormat = SimpleDateFormat("dd. MMMM yyyy", Locale.getDefault())

    @JvmStatic
    val screenHeightDp: Float
        get() {
            val resources = Application.accessor.instance.resources
            val displayMetrics = resources.displayMetrics
            // Pixel height divided by density, e.g. 1920 px at density 3.0 gives 640 dp;
            // screenWidthDp does the same with the width.
            return displayMetrics.heightPixels / displayMetrics.density
        }

    @JvmStatic
    val screenWidthDp: Float
        get() {
            val resources = Application.accessor.instance.resources
            val displayMetrics = resources.displayMetrics
            return displayMetrics.widthPixels / displayMetrics.density
        }

    //region loader image

    fun loadImageIntoView(view: View, imageUrl: String?) {
        // An empty or null URL loads the bundled placeholder instead. A non-empty URL is first
        // evicted from Picasso's cache, and both paths skip reading and writing the memory cache,
        // so every call decodes again. RGB_565 uses two bytes per pixel instead of four and has no
        // alpha.
        val p = Picasso.get()
        val r: RequestCreator
        if (TextUtils.isEmpty(imageUrl)) {
            r = p.load(R.drawable.placeholder_picture)
            r.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            r.config(Bitmap.Config.RGB_565)
        } else {
            p.invalidate(imageUrl)
            r = p.load(imageUrl)
            r.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            r.config(Bitmap.Config.RGB_565)
        }
        val callback = RoundedBitmapCallback(view)
        // Picasso holds Target objects only weakly, so the view's tag keeps this callback
        // reachable until the bitmap arrives; it also replaces any earlier tag on the view.
        view.tag = callback
        r.into(callback)
    }

    /**
     * Same request setup as loadImageIntoView, but the bitmap goes straight into the ImageView
     * instead of becoming a circular background, and it uses a different placeholder.
     */
    fun loadImage(v: ImageView?, imageUrl: String?) {
        val p = Picasso.get()
        if (TextUtils.isEmpty(imageUrl)) {
            val r = p.load(R.drawable.screenshot_placeholder)
            r.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            r.config(Bitmap.Config.RGB_565)
            r.into(v)
        } else {
            p.invalidate(imageUrl)
            val r = p.load(imageUrl)
            r.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            r.config(Bitmap.Config.RGB_565)
            r.into(v)
        }
    }

    /**
     * Turns the loaded bitmap into a circular drawable and sets it as the view's background; the
     * prepare and failure callbacks leave the view unchanged.
     */
    class RoundedBitmapCallback(private val view: View) : Target {
        override fun onPrepareLoad(d: Drawable?) {}

        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            // System resources carry the device display metrics, not the app's own configuration.
            val roundDrawable = RoundedBitmapDrawableFactory.create(Resources.getSystem(), bitmap)
            roundDrawable.isCircular = true
            view.background = roundDrawable
        }

        override fun onBitmapFailed(e: java.lang.Exception, errorDrawable: Drawable?) {}
    }

    //endregion

    @JvmStatic
    fun setAccountCircleColor(imageView: CircleImageView, accountBackgroundResource: Long) {
        // Zero means there is no account color, so the ash color is used instead. Any other Long
        // is narrowed with toInt, which keeps its low 32 bits as the ARGB value.
        val fallbackColor = ContextCompat.getColor(Application.accessor.instance, R.color.ash)
        val finalColor = if (accountBackgroundResource != 0L) accountBackgroundResource else fallbackColor.toLong()
        imageView.setFillColor(finalColor.toInt())
    }

    @JvmStatic
    fun setSelectableAccountCircleColor(imageView: SelectableAccountCircleImageView, accountBackgroundResource: Long) {
        // Same zero fallback and narrowing as setAccountCircleColor, applied to the selectable
        // circle view.
        val fallbackColor = ContextCompat.getColor(Application.accessor.instance, R.color.ash)
        val finalColor = if (accountBackgroundResource != 0L) accountBackgroundResource else fallbackColor.toLong()
        imageView.setFillColor(finalColor.toInt())
    }

    /**
     * The context must be an Activity or the cast throws. The width is the display width minus 40
     * px, scaled by percent, so a percent above 100 makes the line wider than that.
     */
    fun setBalanceLineWidth(balanceLineView: View, context: Context, percent: Long) {
        val lp = balanceLineView.layoutParams
        val wm = (context as Activity).windowManager
        val display = wm.defaultDisplay
        // The multiplication happens before the integer division. For example, a width of 1080 at
        // 50 percent gives 1040 * 50 = 52000, then 52000 / 100 = 520 px.
        lp.width = ((display.width - 40) * percent / 100).toInt()
        balanceLineView.layoutParams = lp
    }

    /**
     * The input is in kilobytes. Anything above 1024 is shown in megabytes: 2048.0 gives "2.00
     * MB", while exactly 1024.0 stays "1024.00 KB". String.format uses the default locale, so the
     * decimal separator may be a comma.
     */
    fun formatSizeKb(size: Double): String {
        return if (size > 1024) {
            String.format("%1.2f", size / 1024) + " MB"
        } else {
            String.format("%1.2f", size) + " KB"
        }
    }

    @JvmStatic
    fun getBankNameOrDefault(bankCode: String?, bankName: String?): String {
        // Returns an empty string when either argument is null, or when a drawable named after the
        // bank code exists. Text is produced only when the code is empty or has no drawable.
        var result = ""
        if (bankCode != null && bankName != null) {
            if (TextUtils.isEmpty(bankCode) || getDrawableId(bankCode, Application.accessor.instance) == 0) {
                // An empty name falls back to the short default bank name; otherwise the first
                // alphanumeric characters of the name are used.
                result = if (TextUtils.isEmpty(bankName)) {
                    Application.accessor.instance.resources.getString(R.string.short_default_bank_name)
                } else {
                    getBankCodePrefix(bankName)
                }
            }
        }

        return result
    }

    fun setDateText(view: TextView, date: Date?) {
        // timeFormat is shared, so its zone is reset to the current default before each use. The
        // text is the relative day from formatRelativeDate, a comma, then HH:mm.
        timeFormat.timeZone = TimeZone.getDefault()
        if (date != null) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(formatRelativeDate(date.time))
            stringBuilder.append(", ")
            stringBuilder.append(timeFormat.format(date))
            view.text = stringBuilder.toString()
        } else {
            view.text = "-"
        }
    }

    fun formatTransactionDate(date: Date?): String {
        if (date == null) {
            return Application.accessor.instance.resources.getString(R.string.never)
        }

        // Only the year and the day of year are compared, so the hour of the transaction never
        // changes which branch is taken.
        val todayCalendar = Calendar.getInstance()
        val transactionCalendar = Calendar.getInstance()
        transactionCalendar.timeInMillis = date.time

        // In a different year, the text is the weekday date, a space, the four-digit year and a
        // period.
        if (todayCalendar.get(Calendar.YEAR) != transactionCalendar.get(Calendar.YEAR)) {
            val sb = StringBuilder()
            sb.append(weekdayDateFormat.format(date))
            sb.append(" ")
            sb.append(transactionCalendar.get(Calendar.YEAR).toString())
            sb.append(".")
            return sb.toString()
        }
        if (todayCalendar.get(Calendar.DAY_OF_YEAR) == transactionCalendar.get(Calendar.DAY_OF_YEAR)) {
            return getString(R.string.transaction_date_today) + dayMonthFormat.format(date)
        } else if (todayCalendar.get(Calendar.DAY_OF_YEAR) - transactionCalendar.get(Calendar.DAY_OF_YEAR) == -1) {
            return getString(R.string.transaction_date_tomorrow) + dayMonthFormat.format(date)
        } else {
            return weekdayDateFormat.format(date)
        }
    }

    /**
     * The year test runs first, so the day-of-year comparisons only apply within the current year.
     * A difference of 1 gives yesterday, -1 gives tomorrow, and other same-year days show the day
     * and short month.
     */
    private fun formatRelativeDate(millis: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val currentCalendar = Calendar.getInstance()

        val sb: String
        if (currentCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
            sb = longDateFormat.format(calendar.time)
        } else if (currentCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            sb = getString(R.string.transaction_date_today)
        } else if (currentCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == 1) {
            sb = getString(R.string.transaction_date_yesterday)
        } else if (currentCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR) == -1) {
            sb = getString(R.string.transaction_date_tomorrow)
        } else {
            sb = shortDateFormat.format(calendar.time)
        }
        return "$sb"
    }

    fun formatCount(count: Int): String {
        // Caps the count at two digits, so 100 and above show as "99+".
        return if (count > 99) "99+" else count.toString()
    }

    fun formatCountWithPlus(count: Int, maxCount: Float): String {
        val countForShow = count.toString()
        // maxCount is rounded for display but compared unrounded: with maxCount 9.6, a count of 10
        // gives "10+" and a count of 9 gives "9".
        val issetMax = Math.round(maxCount)
        return if (count >= maxCount) {
            val withPlus = "$issetMax+"
            withPlus
        } else {
            countForShow
        }
    }

    @JvmStatic
    fun formatIban(iban: String?): String {
        if (TextUtils.isEmpty(iban)) {
            return ""
        }
        val sb = StringBuilder(iban)
        // Each pass inserts a space after the next four-character group, counting the spaces
        // already added. For "ABCDEFGH" the inserts go at index 4 and then 9, giving "ABCD EFGH "
        // before trimming.
        val groupCount = sb.length / 4
        var i = 0
        while (i < groupCount) {
            sb.insert(i * 4 + i + 4, ' ')
            i++
        }

        // Walks in from both ends, skipping characters at or below the space character, then cuts
        // out that range. This removes the trailing space added when the length is a multiple of
        // four.
        var first = 0
        var last = sb.toString().length - 1
        val s = sb.toString()
        var save = true
        while (first <= last) {
            val c = if (save) s[first] else s[last]
            if (c <= ' ') {
                if (save) {
                    first++
                } else {
                    last--
                }
            } else if (save) {
                save = false
            } else {
                break
            }
        }
        return s.subSequence(first, last + 1).toString()
    }

    fun formatBadgeCount(count: Int): String {
        // Same 99 cap as formatCount.
        return if (count > 99) "99+" else count.toString()
    }

    fun setViewWidth(view: View, width: Float) {
        val lp = view.layoutParams
        // The width is truncated to whole pixels; reassigning layoutParams makes the view request
        // a new layout.
        lp.width = width.toInt()
        view.layoutParams = lp
    }

    fun setAmountText(amountLabelView: TextView?, amount: BigDecimal?, currency: String?) {
        amountLabelView?.text = DecimalFormats.formatWithFractions(amount, currency)
    }

    fun setFormattedAmountText(amountLabelView: TextView?, amount: BigDecimal?, currency: String?) {
        amountLabelView?.text = DecimalFormats.formatWithPattern(amount, currency)
    }

    fun setAmountColor(amountLabelView: TextView?, amount: BigDecimal?) {
        amountLabelView ?: return
        amount ?: return

        val resId = when {
            amount.toDouble() > 0.0 -> R.color.leafy
            amount.toDouble() < 0.0 -> R.color.rust
            else -> R.color.ash
        }

        amountLabelView.setTextColor(amountLabelView.context.resources.getColor(resId))
    }

    fun setBalanceLabel(view: TextView?, balanceType: BalanceType, desciption: String?) {
        view ?: return
        // A non-empty description wins; only a null or empty one falls back to the label for
        // balanceType.
        val text = if (TextUtils.isEmpty(desciption)) getBalanceLabel(view, balanceType) else desciption
        view.text = text
    }

    fun getRecurrenceDescription(recurrenceValue: Long, recurrenceOptions: ArrayList<FinancialRecurrence>?): String {
        // Returns the name of the first option whose recurrence maps to recurrenceValue. A null
        // list, no match or a null name gives an empty string.
        recurrenceOptions?.filterNotNull()?.firstOrNull { RawValueMappings.asRawValue(it.recurrence) == recurrenceValue }?.name?.let {
            return it
        }
        return ""
    }

    private fun getBankCodePrefix(bankName: String): String {
        // Every non-alphanumeric character is removed before taking up to three characters: "N26
        // Bank" becomes "N26Bank" and then "N26". A shorter name is used whole.
        val bankNameNormalized = bankName.replace("\\P{Alnum}".toRegex(), "")
        return bankNameNormalized.substring(0, minOf(3, bankNameNormalized.length)).uppercase(Locale.getDefault())
    }

    private fun getBalanceLabel(view: TextView, label: BalanceType): String {
        // BALANCE, CUSTOM and every type not listed here share the normal balance label.
        return when (label) {
            BalanceType.PENDINGTRANSACTIONS -> view.context.getString(R.string.balance_pending_transactions_label)
            BalanceType.CONTRACTVALUE -> view.context.getString(R.string.balance_contract_value_label)
            BalanceType.PERCENTPROFIT -> view.context.getString(R.string.balance_percent_profit_label)
            BalanceType.AVAILABLEFUNDS -> view.context.getString(R.string.balance_available_funds_label)
            BalanceType.OVERLIMIT -> view.context.getString(R.string.balance_over_limit_label)
            BalanceType.AMOUNTALREADYDRAWNON -> view.context.getString(R.string.balance_amount_already_drawn_on_label)
            BalanceType.PROFIT -> view.context.getString(R.string.balance_profit_label)
            BalanceType.BALANCE, BalanceType.CUSTOM -> view.context.getString(R.string.balance_normal_label)
            else -> view.context.getString(R.string.balance_normal_label)
        }
    }

    fun getLongDateFormat() = longDateFormat

    fun getShortDateFormat() = shortDateFormat

    fun formatTimeframeDate(date: Date?, selectedTimeframe: TimeframeTransactionFilter.TimeframeOption): String {
        // Null dates, the ALL timeframe, and dates at millisecond 0 or at Long.MAX_VALUE all show
        // "-"; everything else uses the long "dd. MMMM yyyy" form.
        return if (date == null || selectedTimeframe == TimeframeTransactionFilter.TimeframeOption.ALL || date == Date(0) || date == Date(Long.MAX_VALUE)) {
            "-"
        } else {
            timeframeDateFormat.format(date)
        }
    }

    /**
     * A null field list counts as showing every field, so the answer is then true.
     */
    fun containsFieldType(field: PaymentFieldType, displayFields: List<PaymentFieldType>?) = displayFields?.contains(field) ?: true

    @JvmStatic
    fun setBankLogo(view: ImageView, resourceName: String?) {
        // The drawable is looked up by name at runtime. A null name, or one with no matching
        // drawable, sets a transparent image instead.
        val context = view.context
        if (resourceName != null) {
            val id = getDrawableId(resourceName, context)
            if (id == 0) {
                view.setImageResource(android.R.color.transparent)
                view.destroyDrawingCache()
            } else {
                view.setImageResource(id)
            }
        } else {
            view.setImageResource(android.R.color.transparent)
            view.destroyDrawingCache()
        }
    }

    /**
     * For example, "abc" becomes "institute_abc", which loadBankLogo passes to setBankLogo.
     */
    fun getLogoResourceName(logoName: String) = "institute_$logoName"

    fun loadBankLogo(imageView: ImageView, logoName: String) {
        setBankLogo(imageView, getLogoResourceName(logoName))
    }

    @JvmStatic
    fun getUserFieldText(field: UserProfileView.NameField?, user: UserViewModel): String {
        // Only the first and last name are mapped; a null field or any other value yields an empty
        // string.
        if (field != null) {
            when (field) {
                UserProfileView.NameField.FIRST_NAME -> return user.firstName
                UserProfileView.NameField.LAST_NAME -> return user.lastName
                else -> {}
            }
        }
        return ""
    }

    fun getDefaultIdentifier() = LocalizedStrings.ReportStrings.noDataShortTitle()

    fun getDefaultAccountLabel() = LocalizedStrings.ReportStrings.noDataLongDescription()

    @JvmStatic
    fun toBooleanOrFalse(value: Boolean?) = value ?: false

    fun toLongOrZero(value: Long?) = value ?: 0L

    fun getDateColor(date: Date?): Int {
        // A missing date is drawn in ash and any present date in coal.
        return if (date == null) Application.accessor.instance.resources.getColor(R.color.ash)
        else Application.accessor.instance.resources.getColor(R.color.coal)
    }

    @JvmStatic
    fun spToPx(sp: Float): Int {
        // Applies the user's font scale on top of density; the result is truncated, not rounded.
        val resources = Application.accessor.instance.resources
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                resources.displayMetrics
        ).toInt()
    }

    /** The chart's text sizes are given in sp. */
    @JvmStatic
    fun toPixels(sp: Float): Int = spToPx(sp)

    @JvmStatic
    fun scaleByDensity(src: Float): Float {
        // Scales by dpi relative to the 160 dpi baseline, e.g. 10 at 480 dpi gives 30.
        val resources = Application.accessor.instance.resources
        val dpi = resources.displayMetrics.densityDpi
        return src * (dpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
    }

    fun getString(resId: Int): String {
        return Application.accessor.instance.resources.getString(resId)
    }

    private fun getDrawableId(name: String, context: Context): Int {
        // getIdentifier returns 0 when this package has no drawable of that name; both callers
        // treat 0 as no logo.
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }
}

/** The amount that a mantissa and a decimal exponent stand for: mantissa 1234 with exponent -2 gives 12.34. */
fun balanceAmount(mantissa: Long, exponent: Long): BigDecimal =
    BigDecimal.valueOf(mantissa).scaleByPowerOfTen(exponent.toInt())
