/*
 * Immutable title, message and optional help number, the value that
 * ErrorMappingConfiguration.mappedError returns.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class DisplayableError implements Serializable {
    public DisplayableError(
            String title,
            String message,
            Long helpID) {
        this.title = title;
        this.message = message;
        this.helpID = helpID;
    }

    /**
     * helpID is a boxed Long and may be null; unboxing it into a long then throws
     * NullPointerException.
     */
    public Long getHelpID() {
        return helpID;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "DisplayableError{" +
                "title=" + title +
                ",message=" + message +
                ",helpID=" + helpID +
        "}";
    }

    /*package*/ final String title;
    /*package*/ final String message;
    /*package*/ final Long helpID;
}
