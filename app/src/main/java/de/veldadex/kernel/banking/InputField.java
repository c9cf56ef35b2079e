/*
 * Describes one editable field: its id and key, current value and placeholder, the key paths that
 * locate where its value is stored, the keyboard to show, its validation cleanups and rules, and
 * an info link. InputFieldDelegate reads and saves values by the same key-path lists.
 * InputPageDelegate.validateInput takes a whole InputField, so this object is the unit passed in
 * for checking.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class InputField implements Serializable {
    final String id;

    final String key;

    final String value;

    final String placeholder;

    /**
     * The same list type appears in InputFieldValue and in InputFieldDelegate.getValue, which ties
     * a field's value to its storage locations.
     */
    final ArrayList<InputFieldKeyPath> keyPaths;

    final KeyboardType keyboardType;

    final InputFieldValidation validation;

    final String infoLink;

    public InputField(
            String id,
            String key,
            String value,
            String placeholder,
            ArrayList<InputFieldKeyPath> keyPaths,
            KeyboardType keyboardType,
            InputFieldValidation validation,
            String infoLink) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.placeholder = placeholder;
        this.keyPaths = keyPaths;
        this.keyboardType = keyboardType;
        this.validation = validation;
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

    public KeyboardType getKeyboardType() {
        return keyboardType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public InputFieldValidation getValidation() {
        return validation;
    }

    public String getValue() {
        return value;
    }

    /**
     * Includes the current value as stored, alongside the key paths and validation, each printed
     * through its own toString.
     */
    @Override
    public String toString() {
        return "InputField{"
                + "id=" + id
                + ",key=" + key
                + ",value=" + value
                + ",placeholder=" + placeholder
                + ",keyPaths=" + keyPaths
                + ",keyboardType=" + keyboardType
                + ",validation=" + validation
                + ",infoLink=" + infoLink
                + "}";
    }
}
