package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * Holds a converted payment parameter and two flags telling whether the conversion changed the
 * input. There is no equals or hashCode, so two results compare by identity.
 */
public final class PaymentParameterConversionResult implements Serializable {
    /**
     *  the result string
     */
    final String result;
    /**
     *  if characters of the input parameter had to be replaced
     */
    final boolean replaced;
    /**
     *  if characters of the input parameter had to be removed
     */
    final boolean removed;

    /**
     * Stored as passed, with no checks: result may be null, and both flags may be true at once.
     */
    public PaymentParameterConversionResult(
            String result,
            boolean replaced,
            boolean removed) {
        this.result = result;
        this.replaced = replaced;
        this.removed = removed;
    }

    public boolean getRemoved() {
        return removed;
    }

    public boolean getReplaced() {
        return replaced;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "PaymentParameterConversionResult{" +
                "result=" + result + "," +
                "replaced=" + replaced + "," +
                "removed=" + removed +
                "}";
    }
}
