/*
 * Pairs one Product with the labels shown for it: name, price tag suffix, promo tag, hint and buy
 * caption. PaywallGroupDetails holds a list of these.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

public final class PaywallProduct implements Serializable {
    /**
     * Product must also be Serializable, or serializing this object throws
     * NotSerializableException.
     */
    final Product product;
    final String name;
    /**
     * Only a suffix is kept; no price field exists here, and PaywallModel.priceTag produces a
     * price string separately for each group.
     */
    final String priceTagSuffix;
    final String promoTag;
    final String hint;
    final String buy;

    public PaywallProduct(
        Product product,
        String name,
        String priceTagSuffix,
        String promoTag,
        String hint,
        String buy) {
        this.product = product;
        this.name = name;
        this.priceTagSuffix = priceTagSuffix;
        this.promoTag = promoTag;
        this.hint = hint;
        this.buy = buy;
    }
    public Product getProduct() {
        return product;
    }
    public String getName() {
        return name;
    }
    public String getPriceTagSuffix() {
        return priceTagSuffix;
    }
    public String getPromoTag() {
        return promoTag;
    }
    public String getHint() {
        return hint;
    }
    public String getBuy() {
        return buy;
    }

    @Override
    public String toString() {
        return "PaywallProduct{" +
                "product=" + product + "," +
                "name=" + name + "," +
                "priceTagSuffix=" + priceTagSuffix + "," +
                "promoTag=" + promoTag + "," +
                "hint=" + hint + "," +
                "buy=" + buy +
        "}";
    }
}
