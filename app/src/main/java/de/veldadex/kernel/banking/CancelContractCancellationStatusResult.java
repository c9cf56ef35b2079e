/*
 * Pairs an optional ModelError with an optional CancelContractCancellationStatus. Both may be
 * null, and the constructor does not require exactly one of them to be set, so callers check both
 * getters.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class CancelContractCancellationStatusResult implements Serializable {
    final ModelError error;

    final CancelContractCancellationStatus result;

    public CancelContractCancellationStatusResult(
            @Nullable ModelError error,
            @Nullable CancelContractCancellationStatus result) {
        this.error = error;
        this.result = result;
    }

    @Nullable
    public ModelError getError() {
        return error;
    }

    @Nullable
    public CancelContractCancellationStatus getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CancelContractCancellationStatusResult{" +
                "error=" + error + "," +
                "result=" + result +
                "}";
    }
}
