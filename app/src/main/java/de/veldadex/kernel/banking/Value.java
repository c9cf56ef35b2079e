/*
 * Pairs a Decimal amount with a currency string; both are stored as given, without validation, and
 * shown by toString.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class Value implements Serializable {
    final Decimal value;

    final String currency;

    public Value(Decimal value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public Decimal getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Value{" + "value=" + value + "," + "currency=" + currency + "}";
    }
}
