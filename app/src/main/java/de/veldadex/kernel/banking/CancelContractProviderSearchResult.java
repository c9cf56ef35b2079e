/*
 * The outcome of a provider search: a nullable ModelError and a nullable list of
 * CancelContractProvider. Nothing here forces exactly one of them to be set, so callers check
 * both. An empty list is a valid non-null result.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public final class CancelContractProviderSearchResult implements Serializable {
    final ModelError error;

    final ArrayList<CancelContractProvider> result;

    public CancelContractProviderSearchResult(
            @Nullable ModelError error,
            @Nullable ArrayList<CancelContractProvider> result) {
        this.error = error;
        this.result = result;
    }

    @Nullable
    public ModelError getError() {
        return error;
    }

    @Nullable
    public ArrayList<CancelContractProvider> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CancelContractProviderSearchResult{" +
                "error=" + error + "," +
                "result=" + result +
                "}";
    }
}
