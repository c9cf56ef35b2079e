/*
 * Carries a preview as a nullable byte array alongside a nullable ModelError. The array is stored
 * and returned without copying.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.Nullable;

import java.io.Serializable;

public final class CancelContractPreviewResult implements Serializable {
    final ModelError error;

    final byte[] result;

    public CancelContractPreviewResult(
            @Nullable ModelError error,
            @Nullable byte[] result) {
        this.error = error;
        this.result = result;
    }

    @Nullable
    public ModelError getError() {
        return error;
    }

    @Nullable
    public byte[] getResult() {
        return result;
    }

    @Override
    public String toString() {
        // result prints through the array's default toString, which shows its type and identity
        // hash, not its bytes.
        return "CancelContractPreviewResult{" +
                "error=" + error + "," +
                "result=" + result +
                "}";
    }
}
