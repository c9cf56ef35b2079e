/*
 * Immutable request that names one account by its kernel object ID and lists the FetchType kinds
 * to load for it.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;
import java.util.ArrayList;

public final class FetchRequest implements Serializable {
    /**
     * fetchTypes is kept as the caller's list; nothing here rejects duplicates, nulls or an empty
     * list.
     */
    public FetchRequest(
            String accountKernelObjectID,
            ArrayList<FetchType> fetchTypes) {
        this.accountKernelObjectID = accountKernelObjectID;
        this.fetchTypes = fetchTypes;
    }

    public String getAccountKernelObjectID() {
        return accountKernelObjectID;
    }

    public ArrayList<FetchType> getFetchTypes() {
        return fetchTypes;
    }

    @Override
    public String toString() {
        return "FetchRequest{" +
                "accountKernelObjectID=" + accountKernelObjectID +
                ",fetchTypes=" + fetchTypes +
        "}";
    }

    /*package*/ final String accountKernelObjectID;
    /*package*/ final ArrayList<FetchType> fetchTypes;
}
