/*
 * Describes one field in a bank's parameter set: a key, a display label, a flag saying whether the
 * label is localized, and an int type code, all fixed at construction.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;

import java.io.Serializable;

public final class BankParameterField implements Serializable {
    final String key;

    final String label;

    final boolean localized;

    /**
     * This is a raw int with no range check here. Its meaning is set by whatever code produces and
     * reads it.
     */
    final int type;

    public BankParameterField(
            @NonNull String key,
            @NonNull String label,
            boolean localized,
            int type) {
        this.key = key;
        this.label = label;
        this.localized = localized;
        this.type = type;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    public boolean getLocalized() {
        return localized;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BankParameterField{" +
                "key=" + key + "," +
                "label=" + label + "," +
                "localized=" + localized + "," +
                "type=" + type +
                "}";
    }
}
