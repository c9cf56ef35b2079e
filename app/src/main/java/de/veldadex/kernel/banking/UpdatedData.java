/*
 * Records one update for an account: the account's kernel object ID, an UpdatedDataType, a fetch
 * type string, and a date slot and a string slot. UpdatedDataType's constants EMPTY, DATE and
 * STRING match those slots by name. Every value is fixed at construction, and the class is
 * serializable.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.Date;

/**
 * implemented as immutable object (only constructor and getters)
 */
public final class UpdatedData implements Serializable {

    /**
     * Nothing ties updatedType to which of date and string is set; both are stored as given, null
     * included.
     */
    public UpdatedData(String accountKernelObjectID, UpdatedDataType updatedType, String fetchType, Date date, String string) {
        this.accountKernelObjectID = accountKernelObjectID;
        this.updatedType = updatedType;
        this.fetchType = fetchType;
        this.date = date;
        this.string = string;
    }
    final String accountKernelObjectID;
    final UpdatedDataType updatedType;
    final String fetchType;
    final Date date;
    final String string;

    /**
     * String constants of the same type as fetchType; this class never checks fetchType against
     * them.
     */
    public static final String LASTTRANSACTIONFETCHDATE = "lastTransactionFetchDate";
    public static final String TRANSACTIONS = "transactions";

    public static final String UPDEXTENSION_V0 = "updExtension_v0";

    public String getAccountKernelObjectID() {
        return accountKernelObjectID;
    }

    public Date getDate() {
        return date;
    }

    public String getFetchType() {
        return fetchType;
    }

    public String getString() {
        return string;
    }

    public UpdatedDataType getUpdatedType() {
        return updatedType;
    }

    @Override
    public String toString() {
        return "UpdatedData{" + "accountKernelObjectID=" + accountKernelObjectID + "," + "updatedType=" + updatedType + "," + "fetchType=" + fetchType + "," + "date=" + date + "," + "string=" + string + "}";
    }

}
