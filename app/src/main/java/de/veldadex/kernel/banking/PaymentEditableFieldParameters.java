package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describes which fields can be edited by a payment
 */
public final class PaymentEditableFieldParameters implements Serializable {

    /** Fields that can be edited */
    final ArrayList<PaymentFieldType> fields;

    /** Whether the amount is editable. */
    final boolean amount;

    /** Whether the date parameters are editable. */
    final boolean dateParameters;

    /**
     * fields lists only text fields. Amount and date parameters are not PaymentFieldType values,
     * so their editability is carried by the two separate flags instead.
     */
    public PaymentEditableFieldParameters(ArrayList<PaymentFieldType> fields, boolean amount, boolean dateParameters) {
        this.fields = fields;
        this.amount = amount;
        this.dateParameters = dateParameters;
    }

    /** Whether the amount is editable. */
    public boolean getAmount() {
        return amount;
    }

    /** Whether the date parameters are editable. */
    public boolean getDateParameters() {
        return dateParameters;
    }

    /** Fields that can be edited */
    public ArrayList<PaymentFieldType> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return "PaymentEditableFieldParameters{" + "fields=" + fields + "," + "amount=" + amount + "," + "dateParameters=" + dateParameters + "}";
    }
}
