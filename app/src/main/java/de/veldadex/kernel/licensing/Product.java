package de.veldadex.kernel.licensing;

/**
 * A product that can be bought, known by its store identifier.
 */
public final class Product implements java.io.Serializable {
    final String identifier;

    public Product(
            String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return "Product{"
                + "identifier=" + identifier
                + "}";
    }
}
