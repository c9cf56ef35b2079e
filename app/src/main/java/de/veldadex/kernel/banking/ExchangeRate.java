/*
 * Immutable wrapper around a single Value named rate; toString prints it using Value's own
 * toString.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class ExchangeRate implements Serializable {
    public ExchangeRate(
            Value rate) {
        this.rate = rate;
    }

    public Value getRate() {
        return rate;
    }

    @Override
    public String toString() {
        return "ExchangeRate{" +
                "rate=" + rate +
        "}";
    }

    /*package*/ final Value rate;
}
