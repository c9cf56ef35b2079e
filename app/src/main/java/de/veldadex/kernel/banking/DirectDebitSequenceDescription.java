/*
 * Immutable holder that pairs a DirectDebitSequence with a short and a long display string, the
 * element type returned by DirectDebitParameter.sequences().
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class DirectDebitSequenceDescription implements Serializable {
    /**
     * Stores the arguments as given with no null checks, so a null sequence or name is kept and
     * printed as null by toString.
     */
    public DirectDebitSequenceDescription(
            String shortName,
            String name,
            DirectDebitSequence sequence) {
        this.shortName = shortName;
        this.name = name;
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public DirectDebitSequence getSequence() {
        return sequence;
    }

    public String getShortName() {
        return shortName;
    }

    @Override
    public String toString() {
        return "DirectDebitSequenceDescription{" +
                "shortName=" + shortName +
                ",name=" + name +
                ",sequence=" + sequence +
        "}";
    }

    /*package*/ final String shortName;
    /*package*/ final String name;
    /*package*/ final DirectDebitSequence sequence;
}
