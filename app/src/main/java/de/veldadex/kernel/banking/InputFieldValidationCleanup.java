package de.veldadex.kernel.banking;

/**
 * One cleanup step of an input field validation; nothing reads its members.
 */
public final class InputFieldValidationCleanup implements java.io.Serializable {
    @Override
    public String toString() {
        return "InputFieldValidationCleanup{"
                + "}";
    }
}
