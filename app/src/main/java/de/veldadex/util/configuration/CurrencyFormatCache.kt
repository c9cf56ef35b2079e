package de.veldadex.util.configuration

import app.util.intValue
import app.util.stringValue
import com.google.gson.JsonObject
import de.veldadex.kernel.log.DebugLog
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Caches the `DecimalFormat` objects used for formatting amounts according to a certain currency code.
 */

class CurrencyFormatCache private constructor() {

    companion object CurrencyFormatCacheFactory {
        /**
         * Provides access to the singleton instance of this class.
         */

        @JvmStatic
        val instance: CurrencyFormatCache
            get() = SingletonHolder.instance
    }

    /**
     * The instance is created on first access to this holder. Class initialisation guarantees it
     * is built only once.
     */
    private object SingletonHolder {
        val instance = CurrencyFormatCache()
    }

    /** The cached currency formats. */
    private val formatCache = HashMap<String, DecimalFormat>()

    /** An optional callback for fetch currency format information. Takes the used currency code as parameter, and returns a JsonObject for information mapping purposes. */
    private var jsonProvider: ((String) -> JsonObject?)? = null

    /**
     *
     * Returns the cached, i.e. pre-initialized, *DecimalFormat* for a given currency code.
     *
     * @param currencyCode the currency code
     * @param useCache flag to use cached values of the decimal format
     * @param storeResult flag to determination whether result stored in cache or not
     * @return the cached DecimalFormat
     */

    fun getDecimalFormat(currencyCode: String, useCache: Boolean = true, storeResult: Boolean = true): DecimalFormat? {
        // The cache and the provider are read and written only under the lock on formatCache.
        synchronized(formatCache) {
            // With useCache false a new format is always built, even when one is cached.
            if (currencyCode !in formatCache || !useCache) {
                // EUR is always formatted with the German locale, and every other code with the
                // device locale.
                val locale = when (currencyCode) {
                    "EUR" -> Locale.GERMANY
                    else -> Locale.getDefault()
                }
                var format = NumberFormat.getCurrencyInstance(locale) as DecimalFormat
                // Without a provider, the requested currency is set on the locale's currency format,
                // as when the provider returns no information.
                run {
                    val info = try {
                        jsonProvider?.invoke(currencyCode)
                    } catch (e: Exception) {
                        DebugLog.logException(e)
                        null
                    }

                    if (info != null) {
                        // If the JSON has no "currencyCode", the plain locale format is used
                        // instead.
                        format = createFormatFromJson(info) ?: NumberFormat.getCurrencyInstance(locale) as DecimalFormat
                    } else {
                        try {
                            format.currency = Currency.getInstance(currencyCode)
                            format.minimumFractionDigits = format.currency.defaultFractionDigits
                        } catch (e: IllegalArgumentException) {
                            // For a code that Currency does not know, the code is appended to both
                            // suffixes, and the locale's own symbol stays in the pattern.
                            format = NumberFormat.getCurrencyInstance(locale) as DecimalFormat
                            format.positiveSuffix += currencyCode
                            format.negativeSuffix += currencyCode
                        }
                    }
                }
                // A format is cached only when both flags are true. Otherwise it is returned
                // without being stored.
                if (useCache && storeResult) {
                    formatCache[currencyCode] = format
                }
                return format
            } else {
                return formatCache[currencyCode]
            }
        }
    }

    /**
     * Sets a provider able to map the given currency code to a JSON object which provides information.
     *
     * @param provider the provider for JSON information or null to unset
     */
    fun setJsonProvider(provider: ((String) -> JsonObject?)?) {
        synchronized(formatCache) {
            this.jsonProvider = provider
            // Clearing the cache keeps formats built with the previous provider from being
            // returned.
            this.formatCache.clear()
        }
    }

    /**
     * Creates a decimal format from global JSON data.
     *
     * @param jsonObject the JSON object to parse
     * @return the created DecimalFormat or null on error
     */
    private fun createFormatFromJson(jsonObject: JsonObject): DecimalFormat? {
        val currencyCode = jsonObject["currencyCode"]?.stringValue() ?: return null
        // The positive pattern wins over the negative one, and "#,###.# ¤" is the last resort.
        val format = DecimalFormat(jsonObject["positiveFormat"]?.stringValue() ?: jsonObject["negativeFormat"]?.stringValue() ?: "#,###.# \u00a4")
        try {
            format.currency = Currency.getInstance(currencyCode)
        } catch (e: IllegalArgumentException) {
            // An unknown currency code falls back to EUR rather than failing.
            format.currency = Currency.getInstance("EUR")
        }
        // This runs after the currency is set, because setting the currency also replaces the
        // symbol.
        jsonObject["currencySymbol"]?.stringValue()?.let {
            // getDecimalFormatSymbols returns a copy, so the changed symbols must be set back.
            val symbols = format.decimalFormatSymbols
            symbols.currencySymbol = it
            format.decimalFormatSymbols = symbols
        }
        // Limits are applied in this order, and DecimalFormat adjusts the opposite bound. For
        // example, a minimum of 4 with a maximum of 2 raises the maximum to 4, and then the later
        // maximum of 2 lowers the minimum back to 2.
        jsonObject["minimumFractionDigits"]?.intValue()?.let {
            format.minimumFractionDigits = it
        }
        jsonObject["maximumFractionDigits"]?.intValue()?.let {
            format.maximumFractionDigits = it
        }
        jsonObject["minimumIntegerDigits"]?.intValue()?.let {
            format.minimumIntegerDigits = it
        }
        jsonObject["maximumIntegerDigits"]?.intValue()?.let {
            format.maximumIntegerDigits = it
        }
        return format
    }

}
