/*
 * Holds one share position: name, ISIN and market, the current and original value, profit as an
 * amount and as a percentage, and the price and buying dates. All nine values are stored as given
 * at construction. Profit and percentProfit are not computed here from value and originalValue, so
 * whoever builds the object must supply figures that agree.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class ShareInfo implements Serializable {

    final String name;
    final String isin;
    final String market;
    final Value value;
    final Value originalValue;
    final Value profit;
    final PercentValue percentProfit;
    final DateTime priceDate;
    final DateTime buyingDate;

    /**
     * Arguments are positional, and value, originalValue and profit share the Value type, so
     * passing them in the wrong order still compiles.
     */
    public ShareInfo(String name, String isin, String market, Value value, Value originalValue, Value profit, PercentValue percentProfit, DateTime priceDate, DateTime buyingDate) {
        this.name = name;
        this.isin = isin;
        this.market = market;
        this.value = value;
        this.originalValue = originalValue;
        this.profit = profit;
        this.percentProfit = percentProfit;
        this.priceDate = priceDate;
        this.buyingDate = buyingDate;
    }

    public DateTime getBuyingDate() {
        return buyingDate;
    }

    public String getIsin() {
        return isin;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public Value getOriginalValue() {
        return originalValue;
    }

    public PercentValue getPercentProfit() {
        return percentProfit;
    }

    public DateTime getPriceDate() {
        return priceDate;
    }

    public Value getProfit() {
        return profit;
    }

    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "name=" + name +
                ",isin=" + isin +
                ",market=" + market +
                ",value=" + value +
                ",originalValue=" + originalValue +
                ",profit=" + profit +
                ",percentProfit=" + percentProfit +
                ",priceDate=" + priceDate +
                ",buyingDate=" + buyingDate +
                "}";
    }
}
