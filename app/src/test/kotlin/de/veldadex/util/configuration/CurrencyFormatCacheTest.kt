/*
 * Tests the shared CurrencyFormatCache.instance. Its provider maps a currency code to a
 * configuration JsonObject or null, and getDecimalFormat builds or reuses a format for a code. The
 * cache is one object shared by all tests, so setUp and tearDown clear the provider and pin the
 * default locale to US, then restore the saved locale afterwards.
 */
package de.veldadex.util.configuration

import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.math.BigDecimal
import java.util.Locale

/** The currency formats that every amount on screen goes through. */
class CurrencyFormatCacheTest {

    /**
     * A singleton, so the provider and cached formats set in one test would reach the next without
     * the resets below.
     */
    private val cache = CurrencyFormatCache.instance
    private lateinit var savedLocale: Locale

    @Before
    fun setUp() {
        savedLocale = Locale.getDefault()
        // With a fixed US locale, the results do not depend on the machine running the test.
        Locale.setDefault(Locale.US)
        cache.setJsonProvider(null)
    }

    @After
    fun tearDown() {
        cache.setJsonProvider(null)
        Locale.setDefault(savedLocale)
    }

    @Test
    fun euroIsFormattedTheGermanWayWhateverTheDeviceLocale() {
        // Even under the US locale, 1234.5 becomes "1.234,50" with dot grouping, a comma decimal
        // point and two fraction digits, followed by the euro sign.
        val text = cache.getDecimalFormat("EUR")!!.format(BigDecimal("1234.5"))
        assertTrue(text, text.startsWith("1.234,50"))
        assertTrue(text, text.endsWith("€"))
    }

    @Test
    fun formatsAreCachedUntilTheProviderChanges() {
        val first = cache.getDecimalFormat("EUR")
        assertSame(first, cache.getDecimalFormat("EUR"))
        // useCache = false builds a new format instead of returning the cached one.
        assertNotSame(first, cache.getDecimalFormat("EUR", useCache = false))
        // Setting a provider drops the cached formats, even when the new provider returns null.
        cache.setJsonProvider { null }
        assertNotSame(first, cache.getDecimalFormat("EUR"))
    }

    @Test
    fun formatComesFromTheConfigurationJson() {
        cache.setJsonProvider { code ->
            JsonObject().apply {
                addProperty("currencyCode", code)
                addProperty("positiveFormat", "#,##0.00 ¤")
                addProperty("currencySymbol", "CHF")
                addProperty("maximumFractionDigits", 2)
            }
        }
        // The pattern "#,##0.00 ¤" with the symbol CHF and two fraction digits turns 1234.567 into
        // 1234.57. The US locale supplies the comma grouping and the dot decimal point.
        assertEquals("1,234.57 CHF", cache.getDecimalFormat("CHF")!!.format(BigDecimal("1234.567")))
    }

    @Test
    fun jsonWithoutCurrencyCodeFallsBackToTheLocaleFormat() {
        // This JSON has no currencyCode, so its "0 ¤" pattern is not used and USD gets the US
        // locale's "$1,234.50".
        cache.setJsonProvider { JsonObject().apply { addProperty("positiveFormat", "0 ¤") } }
        assertEquals("$1,234.50", cache.getDecimalFormat("USD")!!.format(BigDecimal("1234.5")))
    }

    @Test
    fun unknownCurrencyCodeIsAppendedToTheAmount() {
        cache.setJsonProvider { null }
        val format = cache.getDecimalFormat("XQQ")!!
        // For an unknown code, both positive and negative amounts end with the code itself.
        assertTrue(format.format(BigDecimal("5")).endsWith("XQQ"))
        assertTrue(format.format(BigDecimal("-5")).endsWith("XQQ"))
    }

    @Test
    fun knownCurrencyWithoutJsonUsesItsOwnFractionDigits() {
        cache.setJsonProvider { null }
        // JPY has no fraction digits, so 1234 shows without decimals.
        assertEquals("¥1,234", cache.getDecimalFormat("JPY")!!.format(BigDecimal("1234")))
    }
}
