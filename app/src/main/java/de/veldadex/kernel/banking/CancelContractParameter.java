/*
 * Describes one cancellation option: the address and body to use, its input fields, ready,
 * delivery and legal hint texts, warranty text as link elements, partner content and a previewOnly
 * flag. Every reference is stored as given, so the address, the body and both ArrayLists are
 * shared with the caller.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public final class CancelContractParameter implements Serializable {
    final CancelContractAddress address;

    final CancelContractBody body;

    /**
     * fields has the same element type as the separate field list that CancelContractModel.preview
     * and sendCancellation accept. This class does not copy it.
     */
    final ArrayList<InputField> fields;

    final String readyHint;

    final ArrayList<LinkTextElement> warranty;

    final String deliveryLegal;

    final String deliveryHint;

    final String partnerContent;

    /**
     * previewOnly is a plain flag. This class does not act on it; whatever it implies is applied
     * by the code that reads it.
     */
    final boolean previewOnly;

    public CancelContractParameter(
            @NonNull CancelContractAddress address,
            @NonNull CancelContractBody body,
            @NonNull ArrayList<InputField> fields,
            @NonNull String readyHint,
            @NonNull ArrayList<LinkTextElement> warranty,
            @NonNull String deliveryLegal,
            @NonNull String deliveryHint,
            @NonNull String partnerContent,
            boolean previewOnly) {
        this.address = address;
        this.body = body;
        this.fields = fields;
        this.readyHint = readyHint;
        this.warranty = warranty;
        this.deliveryLegal = deliveryLegal;
        this.deliveryHint = deliveryHint;
        this.partnerContent = partnerContent;
        this.previewOnly = previewOnly;
    }

    @NonNull
    public CancelContractAddress getAddress() {
        return address;
    }

    @NonNull
    public CancelContractBody getBody() {
        return body;
    }

    @NonNull
    public String getDeliveryHint() {
        return deliveryHint;
    }

    @NonNull
    public String getDeliveryLegal() {
        return deliveryLegal;
    }

    @NonNull
    public ArrayList<InputField> getFields() {
        return fields;
    }

    @NonNull
    public String getPartnerContent() {
        return partnerContent;
    }

    public boolean getPreviewOnly() {
        return previewOnly;
    }

    @NonNull
    public String getReadyHint() {
        return readyHint;
    }

    @NonNull
    public ArrayList<LinkTextElement> getWarranty() {
        return warranty;
    }

    @Override
    public String toString() {
        // The nested address, body and lists print through their own toString methods.
        return "CancelContractParameter{" +
                "address=" + address + "," +
                "body=" + body + "," +
                "fields=" + fields + "," +
                "readyHint=" + readyHint + "," +
                "warranty=" + warranty + "," +
                "deliveryLegal=" + deliveryLegal + "," +
                "deliveryHint=" + deliveryHint + "," +
                "partnerContent=" + partnerContent + "," +
                "previewOnly=" + previewOnly +
                "}";
    }
}
