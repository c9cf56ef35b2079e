/*
 * Holds a date together with its key paths, the two fields it shares with DateInputField, without
 * the id, bounds or display text. Both are stored and returned by reference.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class DateInputFieldValue implements Serializable {
    final Date value;

    final ArrayList<InputFieldKeyPath> keyPaths;

    public DateInputFieldValue(Date value, ArrayList<InputFieldKeyPath> keyPaths) {
        this.value = value;
        this.keyPaths = keyPaths;
    }

    public ArrayList<InputFieldKeyPath> getKeyPaths() {
        return keyPaths;
    }

    public Date getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DateInputFieldValue{" +
                "value=" + this.value + "," +
                "keyPaths=" + this.keyPaths +
        "}";
    }
}
