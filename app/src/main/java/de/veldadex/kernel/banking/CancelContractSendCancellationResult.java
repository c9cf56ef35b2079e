/*
 * The outcome of sending a cancellation: a nullable ModelError and a nullable
 * CancelContractSendResult, stored as given. The constructor allows both or neither to be set, so
 * callers check each getter.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class CancelContractSendCancellationResult implements Serializable {
    final ModelError error;

    final CancelContractSendResult result;

    public CancelContractSendCancellationResult(
            @Nullable ModelError error,
            @Nullable CancelContractSendResult result) {
        this.error = error;
        this.result = result;
    }

    @Nullable
    public ModelError getError() {
        return error;
    }

    @Nullable
    public CancelContractSendResult getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "CancelContractSendCancellationResult{" +
                "error=" + error + "," +
                "result=" + result +
                "}";
    }
}
