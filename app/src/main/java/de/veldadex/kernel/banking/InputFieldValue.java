/*
 * Pairs a value with the key paths it belongs to; InputFieldDelegate.saveValues takes a list of
 * these to store several values in one call.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class InputFieldValue implements Serializable {
    final String value;

    final ArrayList<InputFieldKeyPath> keyPaths;

    public InputFieldValue(
            String value,
            ArrayList<InputFieldKeyPath> keyPaths) {
        this.value = value;
        // Kept by reference, so it can be the very list an InputField holds.
        this.keyPaths = keyPaths;
    }

    public ArrayList<InputFieldKeyPath> getKeyPaths() {
        return keyPaths;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "InputFieldValue{"
                + "value=" + value
                + ",keyPaths=" + keyPaths
                + "}";
    }
}
