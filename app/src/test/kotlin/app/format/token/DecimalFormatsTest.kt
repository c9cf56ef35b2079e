package app.format.token

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

/** The amount field of the request money dialog reads its digits as cents. */
class DecimalFormatsTest {

    @Test
    fun anAmountWithoutDigitsIsZero() {
        assertEquals(BigDecimal("12.34"), DecimalFormats.parseAmount("12,34 €"))
        assertEquals(BigDecimal("0.00"), DecimalFormats.parseAmount(""))
    }
}
