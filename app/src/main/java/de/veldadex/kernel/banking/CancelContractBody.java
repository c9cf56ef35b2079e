/*
 * Wraps a single InputField set once in the constructor. The getter returns that same object, and
 * toString prints it through the field's own toString.
 */
package de.veldadex.kernel.banking;

/**
 * The message field of a contract cancellation letter.
 */
public final class CancelContractBody implements java.io.Serializable {
    final InputField message;

    public CancelContractBody(
            InputField message) {
        this.message = message;
    }

    public InputField getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CancelContractBody{"
                + "message=" + message
                + "}";
    }
}
