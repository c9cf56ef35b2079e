package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * One choice in a selection list. The rule of one preselected item per list is not enforced here;
 * whoever builds the list has to keep it.
 */
public final class PaymentSelectableParameter implements Serializable {
    /**
     *  only for internal use in the backend
     */
    final String internalKey;
    /**
     *  defines if this item is preselected. Should be false for all items except one per ArrayList
     */
    final boolean preSelected;
    /**
     *  the value to show in ui and returned in payment requests
     */
    final String value;

    public PaymentSelectableParameter(
            String internalKey,
            boolean preSelected,
            String value) {
        this.internalKey = internalKey;
        this.preSelected = preSelected;
        this.value = value;
    }

    public String getInternalKey() {
        return internalKey;
    }

    public boolean getPreSelected() {
        return preSelected;
    }

    public String getValue() {
        return value;
    }

    /**
     * Prints internalKey too, so log output shows the backend key next to the shown value.
     */
    @Override
    public String toString() {
        return "PaymentSelectableParameter{" +
                "internalKey=" + internalKey + "," +
                "preSelected=" + preSelected + "," +
                "value=" + value +
                "}";
    }
}
