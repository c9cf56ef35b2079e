/*
 * Groups the cleanup steps and the rules attached to an InputField, keeping the two lists separate
 * and storing both by reference.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class InputFieldValidation implements Serializable {
    /**
     * This class only carries the cleanups and rules; it runs neither list itself.
     */
    final ArrayList<InputFieldValidationCleanup> cleanups;

    final ArrayList<InputFieldValidationRule> rules;

    public InputFieldValidation(
            ArrayList<InputFieldValidationCleanup> cleanups,
            ArrayList<InputFieldValidationRule> rules) {
        this.cleanups = cleanups;
        this.rules = rules;
    }

    public ArrayList<InputFieldValidationCleanup> getCleanups() {
        return cleanups;
    }

    public ArrayList<InputFieldValidationRule> getRules() {
        return rules;
    }

    @Override
    public String toString() {
        return "InputFieldValidation{"
                + "cleanups=" + cleanups
                + ",rules=" + rules
                + "}";
    }
}
