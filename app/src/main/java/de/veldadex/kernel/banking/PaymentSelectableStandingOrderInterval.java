package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * One choice of standing order interval. As with PaymentSelectableParameter, at most one item per
 * list should be preselected, and this class does not check it.
 */
public final class PaymentSelectableStandingOrderInterval implements Serializable {
    /**
     *  only for internal use
     */
    final String internalKey;
    /**
     *  defines if this is the default interval. Should be false for all items except one per array list
     */
    final boolean preSelected;
    /**
     *  short description value used in ui when space is tight
     */
    final String shortValue;
    /**
     *  long description value
     */
    final String longValue;
    /**
     *  defines if the execution day field should be shown for this interval or not
     */
    final boolean showExecutionDayField;

    /**
     * All five members are stored as passed, with no checks for null or empty strings. shortValue
     * and longValue are independent of each other.
     */
    public PaymentSelectableStandingOrderInterval(
            String internalKey,
            boolean preSelected,
            String shortValue,
            String longValue,
            boolean showExecutionDayField) {
        this.internalKey = internalKey;
        this.preSelected = preSelected;
        this.shortValue = shortValue;
        this.longValue = longValue;
        this.showExecutionDayField = showExecutionDayField;
    }

    public String getInternalKey() {
        return internalKey;
    }

    public String getLongValue() {
        return longValue;
    }

    public boolean getPreSelected() {
        return preSelected;
    }

    public String getShortValue() {
        return shortValue;
    }

    public boolean getShowExecutionDayField() {
        return showExecutionDayField;
    }

    @Override
    public String toString() {
        return "PaymentSelectableStandingOrderInterval{" +
                "internalKey=" + internalKey + "," +
                "preSelected=" + preSelected + "," +
                "shortValue=" + shortValue + "," +
                "longValue=" + longValue + "," +
                "showExecutionDayField=" + showExecutionDayField +
                "}";
    }
}
