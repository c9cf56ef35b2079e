/*
 * Outcome of a suggestion precondition check: a ModelError and a result. The result is a boxed
 * Boolean, so it can be null as well as true or false, and unboxing a null throws.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class SuggestionPreconditionValidationResult implements Serializable {

    final ModelError error;
    final Boolean result;

    public SuggestionPreconditionValidationResult(ModelError error, Boolean result) {
        this.error = error;
        this.result = result;
    }

    public ModelError getError() {
        return error;
    }

    public Boolean getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "SuggestionPreconditionValidationResult{" +
                "error=" + error +
                ",result=" + result +
                "}";
    }
}
