/*
 * The value InputPageDelegate.validateInput returns: the resulting text, a replaced flag, and an
 * error string, all stored as given.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class InputFieldValidationResult implements Serializable {
    final String result;

    final boolean replaced;

    /**
     * Stored with no check; this class does not decide how the absence of an error is encoded.
     */
    final String continueError;

    public InputFieldValidationResult(
            String result,
            boolean replaced,
            String continueError) {
        this.result = result;
        this.replaced = replaced;
        this.continueError = continueError;
    }

    public String getContinueError() {
        return continueError;
    }

    public boolean getReplaced() {
        return replaced;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "InputFieldValidationResult{"
                + "result=" + result
                + ",replaced=" + replaced
                + ",continueError=" + continueError
                + "}";
    }
}
