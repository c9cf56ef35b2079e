package de.veldadex.kernel.banking;

import java.io.Serializable;

/**
 * Definition of a model error.
 */
public final class ModelError implements Serializable {

    /** Error code. */
    final long code;

    /** The error title. */
    final String title;

    /** The message of the error. */
    final String message;

    /**
     * The code is a 64-bit long. title and message are not checked and may be null.
     */
    public ModelError(long code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }

    /** Error code. */
    public long getCode() {
        return code;
    }

    /** The message of the error. */
    public String getMessage() {
        return message;
    }

    /** The error title. */
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ModelError{" + "code=" + code + "," + "title=" + title + "," + "message=" + message + "}";
    }
}
