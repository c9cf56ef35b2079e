package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * A share held by nominal value. Prices are percentages of parValue, not amounts. For example, a
 * par value of 1000 at a price of 98.5 percent is worth 985.
 */
public final class ParShare implements Serializable {

    /** Metadata of the share. */
    final ShareInfo info;

    /** The par value of the share. */
    final Value parValue;

    /** The current price of the share as percentage of the value. */
    final PercentValue price;

    /** The buying price of the share as percentage of the value. */
    final PercentValue buyingPrice;

    public ParShare(ShareInfo info, Value parValue, PercentValue price, PercentValue buyingPrice) {
        this.info = info;
        this.parValue = parValue;
        this.price = price;
        this.buyingPrice = buyingPrice;
    }

    /** The buying price of the share as percentage of the value. */
    public PercentValue getBuyingPrice() {
        return buyingPrice;
    }

    /** Metadata of the share. */
    public ShareInfo getInfo() {
        return info;
    }

    /** The par value of the share. */
    public Value getParValue() {
        return parValue;
    }

    /** The current price of the share as percentage of the value. */
    public PercentValue getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "ParShare{" + "info=" + info + "," + "parValue=" + parValue + "," + "price=" + price + "," + "buyingPrice=" + buyingPrice + "}";
    }
}
