/*
 * Records one balance figure: its BalanceType, a custom key with a flag saying whether that key is
 * localized, the amount as a Value, a date and a source priority as a long. The fields are fixed
 * after construction, but date is a mutable java.util.Date returned by reference.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

final public class Balance implements Serializable {
    /**
     * Two named long constants; no code in this class reads them or compares sourcePriority with
     * them.
     */
    public static final long BALANCEREQUEST = 100;
    public static final long TRANSACTIONREQUEST = 50;

    final BalanceType type;

    final String customKey;

    final boolean customKeyLocalized;

    final Value value;

    final Date date;

    final long sourcePriority;

    public Balance(BalanceType type, String customKey, boolean customKeyLocalized, Value value, Date date, long sourcePriority) {
        this.type = type;
        this.customKey = customKey;
        this.customKeyLocalized = customKeyLocalized;
        this.value = value;
        this.date = date;
        this.sourcePriority = sourcePriority;
    }

    public String getCustomKey() {
        return customKey;
    }

    public boolean getCustomKeyLocalized() {
        return customKeyLocalized;
    }

    public Date getDate() {
        return date;
    }

    public long getSourcePriority() {
        return sourcePriority;
    }

    public BalanceType getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Balance{" +
                "type=" + this.type +
                ",customKey=" + this.customKey +
                ",customKeyLocalized=" + this.customKeyLocalized +
                ",value=" + this.value +
                ",date=" + this.date +
                ",sourcePriority=" + this.sourcePriority +
        "}";
    }

}
