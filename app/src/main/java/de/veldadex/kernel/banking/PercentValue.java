/*
 * Holds one Decimal in a final, package-private field, so classes in this package can read it
 * without calling the getter.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class PercentValue implements Serializable {
    final Decimal value;

    public PercentValue(Decimal value) {
        this.value = value;
    }

    public Decimal getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PercentValue{" +
                "value=" + value +
                "}";
    }
}
