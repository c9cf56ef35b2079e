/*
 * Pairs a rule string with its error text; an InputFieldValidation holds a list of these.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class InputFieldValidationRule implements Serializable {
    /**
     * Kept as opaque text that this class neither parses nor checks.
     */
    final String rule;

    final String error;

    public InputFieldValidationRule(
            String rule,
            String error) {
        this.rule = rule;
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public String getRule() {
        return rule;
    }

    @Override
    public String toString() {
        return "InputFieldValidationRule{"
                + "rule=" + rule
                + ",error=" + error
                + "}";
    }
}
