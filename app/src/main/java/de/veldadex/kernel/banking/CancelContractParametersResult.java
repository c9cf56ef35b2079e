/*
 * The result of fetching cancellation parameters: a nullable ModelError and a nullable list of
 * CancelContractParameter. The constructor accepts any combination, including both null or both
 * set, so callers inspect both. An empty list is a different case from a null one.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public final class CancelContractParametersResult implements Serializable {
    final ModelError error;

    final ArrayList<CancelContractParameter> result;

    public CancelContractParametersResult(
            @Nullable ModelError error,
            @Nullable ArrayList<CancelContractParameter> result) {
        this.error = error;
        this.result = result;
    }

    @Nullable
    public ModelError getError() {
        return error;
    }

    @Nullable
    public ArrayList<CancelContractParameter> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CancelContractParametersResult{" +
                "error=" + error + "," +
                "result=" + result +
                "}";
    }
}
