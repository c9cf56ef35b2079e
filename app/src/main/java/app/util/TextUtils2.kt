/*
 * String extensions that format text for display, turn names into drawable resource ids at
 * runtime, convert Base64 and JSON, and parse balances and currency codes. The TextUtils2 object
 * at the end exposes many of them as static methods that only delegate to these extensions. Every
 * drawable lookup goes through toDrawableResourceId, which yields 0 for unknown names. The paywall
 * and product-group helpers replace that 0 with fixed drawables, while the illustration and flag
 * helpers return it as is. Category and currency text comes from the banking API held by
 * BankingKernelProvider.
 */
package app.util

import android.content.Context
import android.text.Editable
import android.util.Base64
import app.data.model.DecimalValue
import app.banking.mapping.toBigDecimal
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvonor.veldadex.android.R
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.util.configuration.CoreConfigAccessor
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale

fun String?.orDefault(other: String): String {
    return if (this.isNullOrEmpty()) {
        other
    } else {
        // Not null here, since isNullOrEmpty returned false.
        this!!
    }
}

fun String.formattedAsDecimalNumber(): String {
    // DecimalFormat() uses the default locale's pattern, so in an English locale "1234.56789"
    // formats as 1,234.5679, and non-numeric text makes BigDecimal throw NumberFormatException.
    val formatter = DecimalFormat()
    formatter.maximumFractionDigits = 4
    formatter.minimumFractionDigits = 0
    return formatter.format(BigDecimal(this))
}

fun String.toIllustrationResourceId(context: Context): Int {
    // For example, "Bank-Card" becomes illustrations_bank_card, and the result is 0 when no such
    // drawable exists.
    return "illustrations_${this.replace("-", "_").lowercase(Locale.getDefault())}"
        .toDrawableResourceId(context)
}

fun String.toPaywallResourceId(context: Context): Int {
    val symbolName = "symbol_${this.ifEmpty { "default" }}".lowercase(Locale.getDefault())
    val id = symbolName.toDrawableResourceId(context)
    // getIdentifier gives 0 for unknown names, so unknown symbols fall back to the default symbol
    // drawable.
    return if (id == 0) {
        R.drawable.symbol_default
    } else {
        id
    }
}

fun String.toProductGroupResourceId(context: Context): Int {
    val symbolName = "illustrations_${this.ifEmpty { "paywall_individual" }}".lowercase(Locale.getDefault())
    val id = symbolName.toDrawableResourceId(context)
    return if (id == 0) {
        R.drawable.illustrations_paywall_individual
    } else {
        id
    }
}

/**
 * Lower-cases everything, then capitalizes words split by spaces, then by hyphens, then by
 * slashes, so "SAVINGS-PLAN/TOP LEVEL" becomes "Savings-Plan/Top Level".
 */
fun String.capitalizeWords(): String {
    // Upper-cases the first character of a word if it is a lower-case letter
    val capitalizeFirst: (String) -> String = { word ->
        if (word.isNotEmpty() && word[0].isLowerCase()) {
            word.substring(0, 1).uppercase(Locale.getDefault()) + word.substring(1)
        } else {
            word
        }
    }
    return this.lowercase(Locale.getDefault()).split(" ")
        .map(capitalizeFirst)
        .joinToString(" ")
        .split("-")
        .map(capitalizeFirst)
        .joinToString("-")
        .split("/")
        .map(capitalizeFirst)
        .joinToString("/")
}

fun String.capitalizedIfUpperCase(): String {
    // Only text equal to its upper-cased form, such as "MAIN ACCOUNT", is title-cased, and
    // mixed-case text is returned unchanged.
    return if (this == this.uppercase(Locale.getDefault())) {
        this.capitalizeWords()
    } else {
        this
    }
}

/** A category's name as the transaction rows show it. */
fun String.describeCategoryList(): String = this

fun String.categoryListDescription(): String {
    // Empty when the banking API has no description for this text.
    return BankingKernelProvider.bankingAPI.categoryListDescription(this) ?: ""
}

fun String.fromBase64(): String {
    // Decoded with the same NO_WRAP flag base64String encodes with, and the bytes are read as
    // UTF-8.
    val rawByteArray = Base64.decode(this, Base64.NO_WRAP)
    return rawByteArray.toString(charset = Charsets.UTF_8)
}

fun String.withHashPrefix(): String {
    // An empty tag stays empty, and a # is added only when missing, so "#food" and "food" both
    // give "#food".
    return if (isNotEmpty()) {
        this
    } else {
        ""
    }.let { if (it.isNotEmpty() && it[0] != '#') "#$it" else it }
}

fun String.prettyIban(): String {
    return if (isEmpty()) {
        ""
    } else {
        val builder = StringBuilder(uglyIban())
        // Inserts a space after every group of four characters
        repeat(builder.length / 4) {
            // Each earlier insert shifted the text by one, so the spaces land at 4, 9, 14 and so
            // on.
            builder.insert((it + 1) * 4 + it, ' ')
        }
        // When the length is a multiple of four the last space lands at the end, so "ABCDEFGH"
        // becomes "ABCD EFGH " and this trim drops the trailing space.
        builder.toString().trim { it <= ' ' }
    }
}

fun String.uglyIban(): String {
    return replace(" ", "")
}

fun String.withoutHashPrefix(): String {
    // Removes at most one leading #.
    return if (isNotEmpty() && this[0] == '#') this.substring(1) else this
}

/**
 * Each tab, newline or carriage return becomes its own space, so a CR LF pair turns into two
 * spaces.
 */
fun String.withoutTabAndLinebreaks(): String = "[\\t\\n\\r]".toRegex().replace(this, " ")

fun String.toEditable(): Editable {
    return Editable.Factory.getInstance().newEditable(this)
}

fun String.toCountryFlagIconResourceId(context: Context): Int {
    // An empty code maps to country_flag_global, and the result is 0 when no drawable matches.
    return "country_flag_${this.ifEmpty { "global" }}".lowercase(Locale.getDefault())
        .toDrawableResourceId(context)
}

@Suppress("UNCHECKED_CAST")
fun <T> String.fromJsonArray(): List<T> {
    val json = Gson()
    // Gson reads into a raw List, giving JSON numbers as Double and objects as maps; the cast to T
    // is unchecked, so a wrong T fails only where an element is later used.
    val collection = json.fromJson(this, List::class.java)
    return collection.mapTo(ArrayList(collection.size)) { it as T }
}

fun String.toDrawableResourceId(context: Context): Int {
    // Looks the name up among this app package's drawables and returns 0 when none matches.
    return context.resources.getIdentifier(
        this, "drawable", context.packageName
    )
}

/** The drawable's resource id by name, for callers that hand the name in. */
fun drawableResourceId(name: String, context: Context): Int = name.toDrawableResourceId(context)

fun String.balance(): BigDecimal {
    // Every non-digit is dropped, signs and separators included, so "1.234,56 EUR" leaves 123456.
    val stripChars = Regex("[^\\d]")
    val balanceValueNoText = stripChars.replace(this, "")
    val parsedValue = try {
        // Text without digits gives an empty string that fails here, and the fallback turns it
        // into 0.
        balanceValueNoText.toLong()
    } catch (e: NumberFormatException) {
        // Retries without the last digit
        balanceValueNoText.dropLast(1).ifEmpty { "0" }.toLong()
    }

    // The parsed digits are taken as hundredths
    val decimalValue = object : DecimalValue {
        override var exponent: Long = -2
        override var mantissa: Long = parsedValue
    }
    return decimalValue.toBigDecimal()
}

fun String.base64String(): String {
    // NO_WRAP keeps the output on one line, matching the flag fromBase64 decodes with.
    val base64Bytes = Base64.encode(this.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    return base64Bytes.toString(Charsets.UTF_8)
}

fun String.currencyCodeToReadableString(): String {
    return try {
        // Codes that are not ISO 4217 make getInstance throw IllegalArgumentException, which the
        // catch turns into the code written twice, as in "XYZ: XYZ".
        val javaCurrency = Currency.getInstance(this)
        val configAccessor = CoreConfigAccessor(BankingKernelProvider.bankingAPI)
        // Configured displayName, currencySymbol and currencyCode override the Java currency's
        // values, and a missing config entry leaves all three to Currency.
        val currencyConfig = configAccessor.getElement(this) ?: JsonObject()
        val displayName =
            currencyConfig.get("displayName")?.stringValue() ?: javaCurrency.displayName
        val symbol =
            currencyConfig.get("currencySymbol")?.stringValue()
                ?: if (javaCurrency.symbol != this) javaCurrency.symbol else ""
        val code = currencyConfig.get("currencyCode")?.stringValue() ?: javaCurrency.currencyCode
        // Gives "EUR (€, Euro)" with a symbol, or "EUR (Euro)" without one.
        StringBuilder().append(code).append(" ")
            .let { if (symbol.isNotEmpty()) return@let it.append("(").append(symbol) else it }
            .let { if (symbol.isNotEmpty()) it.append(", ") else it.append("(") }
            .append(displayName).append(")")
            .toString()
    } catch (e: IllegalArgumentException) {
        "$this: $this"
    }
}

/**
 * The helpers above under the names that callers use as TextUtils2.name(text, ...).
 */
object TextUtils2 {
    @JvmStatic fun orDefault(text: String?, other: String): String = text.orDefault(other)
    @JvmStatic fun formatDecimal(text: String): String = text.formattedAsDecimalNumber()
    @JvmStatic fun illustrationResourceId(name: String, context: Context): Int = name.toIllustrationResourceId(context)
    /**
     * The same lookup as the top-level drawableResourceId, since both delegate to
     * toDrawableResourceId.
     */
    @JvmStatic fun drawableResourceId(name: String, context: Context): Int = name.toDrawableResourceId(context)
    @JvmStatic fun countryFlagIconResourceId(countryCode: String, context: Context): Int = countryCode.toCountryFlagIconResourceId(context)
    @JvmStatic fun capitalizedIfUpperCase(text: String): String = text.capitalizedIfUpperCase()
    @JvmStatic fun fromBase64(text: String): String = text.fromBase64()
    @JvmStatic fun toBase64(text: String): String = text.base64String()
    @JvmStatic fun withHashPrefix(tag: String): String = tag.withHashPrefix()
    @JvmStatic fun withoutHashPrefix(tag: String): String = tag.withoutHashPrefix()
    @JvmStatic fun prettyIban(iban: String): String = iban.prettyIban()
    @JvmStatic fun toEditable(text: String): Editable = text.toEditable()
    @JvmStatic fun parseJsonList(json: String): List<String> = json.fromJsonArray()
    @JvmStatic fun parseBalance(text: String): BigDecimal = text.balance()
    @JvmStatic fun readableCurrencyName(currencyCode: String): String = currencyCode.currencyCodeToReadableString()
}
