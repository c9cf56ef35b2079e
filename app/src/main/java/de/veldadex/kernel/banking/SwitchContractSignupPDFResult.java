/*
 * Result of signupPDF: a ModelError and the PDF bytes. The byte array is held and returned by
 * reference, so writes through a returned array show up in this object.
 */
package de.veldadex.kernel.banking;

import java.io.Serializable;

public final class SwitchContractSignupPDFResult implements Serializable {

    final ModelError error;
    final byte[] result;

    public SwitchContractSignupPDFResult(ModelError error, byte[] result) {
        this.error = error;
        this.result = result;
    }

    public ModelError getError() {
        return error;
    }

    public byte[] getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "SwitchContractSignupPDFResult{" +
                "error=" + error +
                ",result=" + result +
                "}";
    }
}
