/*
 * Pairs a list of InputFieldValue entries with a list of DateInputFieldValue entries in one
 * serializable holder, with a getter for each list and a toString that prints both.
 */
package de.veldadex.kernel.banking;

import java.util.ArrayList;

public final class CancelContractSendResult implements java.io.Serializable {

    final ArrayList<InputFieldValue> fields;

    final ArrayList<DateInputFieldValue> dateFields;

    public CancelContractSendResult(
            ArrayList<InputFieldValue> fields,
            ArrayList<DateInputFieldValue> dateFields) {
        // Both lists are stored as passed, not copied, so later changes by the caller show through
        // the getters; null is accepted and stored.
        this.fields = fields;
        this.dateFields = dateFields;
    }

    public ArrayList<DateInputFieldValue> getDateFields() {
        return dateFields;
    }

    public ArrayList<InputFieldValue> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return "CancelContractSendResult{" +
                "fields=" + fields +
                ",dateFields=" + dateFields +
        "}";
    }

}
