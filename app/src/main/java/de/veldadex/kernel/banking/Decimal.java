/*
 * Stores a value as two longs and does not normalize them, so one number can take several forms.
 * For example, 12.5 can be mantissa 125 with exponent -1, or 1250 with -2. No method here compares
 * or converts them.
 */
package de.veldadex.kernel.banking;

/**
 * A decimal number: mantissa times ten to the power of exponent.
 */
public final class Decimal implements java.io.Serializable {
    final long mantissa;

    final long exponent;

    public Decimal(
            long mantissa,
            long exponent) {
        this.mantissa = mantissa;
        this.exponent = exponent;
    }

    public long getMantissa() {
        return mantissa;
    }

    public long getExponent() {
        return exponent;
    }

    @Override
    public String toString() {
        return "Decimal{"
                + "mantissa=" + mantissa
                + ",exponent=" + exponent
                + "}";
    }
}
