/*
 * Pairs a Product with its receipt bytes.
 */
package de.veldadex.kernel.licensing;

import java.io.Serializable;

public final class Purchase implements Serializable {
    final Product product;
    final byte[] receipt;

    public Purchase(
        Product product,
        byte[] receipt) {
        this.product = product;
        this.receipt = receipt;
    }
    public Product getProduct() {
        return product;
    }
    public byte[] getReceipt() {
        return receipt;
    }

    @Override
    public String toString() {
        // Concatenating a byte array prints its type tag and identity hash, not its contents, so
        // logged output never shows the receipt bytes.
        return "Purchase{" +
                "product=" + product + "," +
                "receipt=" + receipt +
        "}";
    }
}
