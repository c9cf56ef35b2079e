/*
 * Formats BigDecimal values through patterns from a shared format cache or the locale's number
 * format. It also builds values from mantissa/exponent pairs and reads typed amounts as whole
 * cents. It renders the signed percentage change between two values as text. createFormat is
 * shared by both formatting methods; they differ only in the flag passed to the cache and in the
 * five-digit fraction cap.
 */
package app.format.token;

import android.text.TextUtils;

import de.veldadex.kernel.banking.Decimal;
import de.veldadex.util.configuration.CurrencyFormatCache;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DecimalFormats {

    public static String formatWithPattern(BigDecimal bigDecimal, String pattern){
        if(bigDecimal == null || pattern == null)
            return null;
        // Passes true as ignorePlusSign to the cache, where formatWithFractions passes false.
        DecimalFormat format = createFormat(pattern, true);
        return format.format(bigDecimal);
    }

    public static String formatWithFractions(BigDecimal bigDecimal, String pattern){
        if(bigDecimal == null || pattern == null)
            return null;
        DecimalFormat format = createFormat(pattern, false);
        // No more than five fraction digits are printed, whatever the pattern allows.
        format.setMaximumFractionDigits(5);
        return format.format(bigDecimal);
    }

    private static DecimalFormat createFormat(String pattern, Boolean ignorePlusSign) {
        DecimalFormat format;
        // A null pattern never gets here, since both callers return null first; an empty one falls
        // back to the default locale's number format.
        if (!TextUtils.isEmpty(pattern)) {
            format = CurrencyFormatCache.getInstance().getDecimalFormat(pattern, true, ignorePlusSign);
        } else {
            format = (DecimalFormat) NumberFormat.getNumberInstance();
        }
        // positive numbers are formatted without a '+' prefix
        if (format.getPositivePrefix().equals("+")) {
            format.setPositivePrefix("");
        }
        return format;
    }

    public static BigDecimal fromScaledLong(long value, long exponent)
    {
        // The scale is applied exactly in decimal arithmetic, e.g. 1234 with exponent -2 gives
        // 12.34.
        return BigDecimal.valueOf(value).scaleByPowerOfTen((int) exponent);
    }

    public static BigDecimal fromDecimal(Decimal value)
    {
        // The exponent is narrowed to int before scaling, so a Decimal of mantissa 5 and exponent
        // 3 gives 5000.
        return fromScaledLong(value.getMantissa(), (int) value.getExponent());
    }

    /**
     * Compute a power x^y by recursive squaring. Negative exponents divide by the base.
     *
     * @param x given base
     * @param y given exponent
     * @return x^y
     */
    public static double power(double x, long y) {
        // Halving recurses towards zero; for y = -3, power(x, -1) yields 1/x, and since -3 % 2 is
        // -1, the result is (1/x)²/x = 1/x³.
        if (y == 0) {
            return 1;
        }
        double ans = power(x, y / 2);
        if (y % 2 < 0) return ans * ans / x;
        if (y % 2 > 0) return ans * ans * x;
        return ans * ans;
    }

    public static BigDecimal parseAmount(String value){
        // Every non-digit, including a minus sign or separator, is dropped, so "12,34 €" becomes
        // 1234 and then 12.34; input without digits gives 0.00.
        String formattedAmount = value.replaceAll("[^\\d]", "");
        if (formattedAmount.isEmpty()) formattedAmount = "0";
        Long amountLongValue;
        try {
            amountLongValue = Long.valueOf(formattedAmount);
        } catch (NumberFormatException e) {
            // A digit string too long for a long loses its last digit once; if it is still too
            // large, the NumberFormatException propagates.
            String adjustedformattedAmount = formattedAmount.substring(0,formattedAmount.length() - 1);
            amountLongValue = Long.valueOf(adjustedformattedAmount);
        }

        return DecimalFormats.fromScaledLong(amountLongValue, -2);
    }

    public static String formatChangePercent(BigDecimal originalValue, BigDecimal newValue) {
        // A zero original value would make the division fail, so an empty string is returned
        // instead.
        if (originalValue.compareTo(BigDecimal.ZERO) == 0) {
            return "";
        }

        // The ratio new/original is rounded to two places, and its distance from 1 is scaled to a
        // percentage. Example: 200 to 150 gives 0.75, which becomes "-25.00%"; 100 to 200 gives
        // "+100.00%".
        BigDecimal percent = new BigDecimal(1).subtract(newValue.divide(originalValue, 2, RoundingMode.HALF_UP)).abs().multiply(new BigDecimal(100));
        String value = "";
        // The sign comes from comparing the values, not from the percentage, so equal values give
        // "+0.00%".
        if (originalValue.compareTo(newValue) > 0) {
            value = value.concat("-");
        } else {
            value = value.concat("+");
        }
        value = value.concat(percent.toString()).concat("%");
        return value;
    }
}
