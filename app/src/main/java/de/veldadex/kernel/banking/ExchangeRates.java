/*
 * Immutable pair of lists: exchange rates and the ExchangeRatesDataSource entries kept alongside
 * them.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class ExchangeRates implements Serializable {
    /**
     * Keeps the caller's ArrayList objects, not copies, so adding to them later changes what
     * getRates and getSources return; the fields are final but the lists are not.
     */
    public ExchangeRates(
            ArrayList<ExchangeRate> rates,
            ArrayList<ExchangeRatesDataSource> sources) {
        this.rates = rates;
        this.sources = sources;
    }

    public ArrayList<ExchangeRate> getRates() {
        return rates;
    }

    public ArrayList<ExchangeRatesDataSource> getSources() {
        return sources;
    }

    @Override
    public String toString() {
        return "ExchangeRates{" +
                "rates=" + rates +
                ",sources=" + sources +
        "}";
    }

    /*package*/ final ArrayList<ExchangeRate> rates;
    /*package*/ final ArrayList<ExchangeRatesDataSource> sources;
}
