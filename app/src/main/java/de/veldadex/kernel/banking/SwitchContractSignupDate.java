/*
 * Stores a title and a message in final, package-visible fields that only the constructor sets.
 * The getters expose them, and toString prints both; nothing here checks either value for null.
 */
package de.veldadex.kernel.banking;

/**
 * The title and message that tell when a switched contract starts.
 */
public final class SwitchContractSignupDate implements java.io.Serializable {
    final String title;

    final String message;

    public SwitchContractSignupDate(
            String title,
            String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A null title or message prints as the word null in this output.
        return "SwitchContractSignupDate{"
                + "title=" + title
                + ",message=" + message
                + "}";
    }
}
