/*
 * Describes a date entry field: an id and a key, the current date value, placeholder text, lower
 * and upper bounds, a list of InputFieldKeyPath entries and an info link. The constructor stores
 * each argument unchecked. It does not clamp the value to minimumDate and maximumDate or check
 * that the bounds are in order, so code that builds or reads the field has to apply them.
 * DateInputFieldValue carries the same value and keyPaths without the other fields.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class DateInputField implements Serializable {
    final String id;

    final String key;

    final Date value;

    final String placeholder;

    /**
     * Either bound may be null as far as this class goes, since nothing checks them.
     */
    final Date minimumDate;

    final Date maximumDate;

    final ArrayList<InputFieldKeyPath> keyPaths;

    final String infoLink;

    public DateInputField(String id,
            String key,
            Date value,
            String placeholder,
            Date minimumDate,
            Date maximumDate,
            ArrayList<InputFieldKeyPath> keyPaths,
            String infoLink) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.placeholder = placeholder;
        this.minimumDate = minimumDate;
        this.maximumDate = maximumDate;
        this.keyPaths = keyPaths;
        this.infoLink = infoLink;
    }

    public String getId() {
        return id;
    }

    public String getInfoLink() {
        return infoLink;
    }

    public String getKey() {
        return key;
    }

    public ArrayList<InputFieldKeyPath> getKeyPaths() {
        return keyPaths;
    }

    public Date getMaximumDate() {
        return maximumDate;
    }

    public Date getMinimumDate() {
        return minimumDate;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public Date getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DateInputField{" +
                "id=" + this.id + "," +
                "key=" + this.key + "," +
                "value=" + this.value + "," +
                "placeholder=" + this.placeholder + "," +
                "minimumDate=" + this.minimumDate + "," +
                "maximumDate=" + this.maximumDate + "," +
                "keyPaths=" + this.keyPaths + "," +
                "infoLink=" + this.infoLink +
        "}";
    }
}
