package de.veldadex.kernel.banking;

import java.io.Serializable;

/** a value of a long term report */
public final class ReportValue implements Serializable {
    /**
     *  localized representation of the value
     */
    final String localized;
    /**
     *  decimal representation of the value
     */
    final Decimal value;

    /**
     * localized and value are stored independently, and nothing checks that the localized text
     * matches the Decimal. Either may be null.
     */
    public ReportValue(
            String localized,
            Decimal value) {
        this.localized = localized;
        this.value = value;
    }

    public String getLocalized() {
        return localized;
    }

    public Decimal getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ReportValue{" +
                "localized=" + localized + "," +
                "value=" + value +
                "}";
    }
}
