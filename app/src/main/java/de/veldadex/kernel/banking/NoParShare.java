package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * A share counted in pieces. quantity is a Decimal number of units, and each price is an absolute
 * Value. ParShare instead holds percentages of a par value. Per the field docs, each of the three
 * prices is set only when it is known.
 */
public final class NoParShare implements Serializable {

    /** Metadata of the share. */
    final ShareInfo info;

    /** The quantity of the share. */
    final Decimal quantity;

    /** If the current price of the share is known, this is the price. */
    final Value price;

    /** If the orignal price of the share is known, this is the price. */
    final Value originalPrice;

    /** If the buying price of the share is known, this is the buying price. */
    final Value buyingPrice;

    public NoParShare(ShareInfo info, Decimal quantity, Value price, Value originalPrice, Value buyingPrice) {
        this.info = info;
        this.quantity = quantity;
        this.price = price;
        this.originalPrice = originalPrice;
        this.buyingPrice = buyingPrice;
    }

    /** If the buying price of the share is known, this is the buying price. */
    public Value getBuyingPrice() {
        return buyingPrice;
    }

    /** Metadata of the share. */
    public ShareInfo getInfo() {
        return info;
    }

    /** If the orignal price of the share is known, this is the price. */
    public Value getOriginalPrice() {
        return originalPrice;
    }

    /** If the current price of the share is known, this is the price. */
    public Value getPrice() {
        return price;
    }

    /** The quantity of the share. */
    public Decimal getQuantity() {
        return quantity;
    }

    @Override
    public String toString() {
        return "NoParShare{" + "info=" + info + "," + "quantity=" + quantity + "," + "price=" + price + "," + "originalPrice=" + originalPrice + "," + "buyingPrice=" + buyingPrice + "}";
    }
}
