/*
 * Names one storage location for a field value by a type, a path string and an internal key;
 * InputField and InputFieldValue each hold lists of these.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class InputFieldKeyPath implements Serializable {
    final InputFieldKeyPathType type;

    final String path;

    /**
     * Kept apart from path; nothing here requires either string to be non-null or unique.
     */
    final String internalKey;

    public InputFieldKeyPath(
            InputFieldKeyPathType type,
            String path,
            String internalKey) {
        this.type = type;
        this.path = path;
        this.internalKey = internalKey;
    }

    public String getInternalKey() {
        return internalKey;
    }

    public String getPath() {
        return path;
    }

    public InputFieldKeyPathType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "InputFieldKeyPath{"
                + "type=" + type
                + ",path=" + path
                + ",internalKey=" + internalKey
                + "}";
    }
}
