/*
 * Immutable holder that pairs a DirectDebitType with a short and a long display string, the
 * element type returned by DirectDebitParameter.types().
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class DirectDebitTypeDescription implements Serializable {
    /**
     * Stores the arguments unchecked, so a null type or name is kept and toString prints it as
     * null.
     */
    public DirectDebitTypeDescription(
            String shortName,
            String name,
            DirectDebitType type) {
        this.shortName = shortName;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public DirectDebitType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DirectDebitTypeDescription{" +
                "shortName=" + shortName +
                ",name=" + name +
                ",type=" + type +
        "}";
    }

    /*package*/ final String shortName;
    /*package*/ final String name;
    /*package*/ final DirectDebitType type;
}
