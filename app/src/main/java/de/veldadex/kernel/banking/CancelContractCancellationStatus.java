/*
 * A snapshot of a cancellation's state: a required status type with a title and a text, plus
 * optional created and sent dates and three optional URLs. Each field is set once. The Dates are
 * stored as given, so a caller that changes its Date object also changes this snapshot.
 */
package de.veldadex.kernel.banking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;

public final class CancelContractCancellationStatus implements Serializable {
    final CancelContractCancellationStatusType status;

    final String statusTitle;

    final String statusText;

    /**
     * created and sent can each be null on their own. The constructor checks neither against
     * status nor against the other, so for example sent may be null whatever the status is.
     */
    final Date created;

    final Date sent;

    /**
     * The three URLs are plain strings that are not parsed or validated here, and any of them may
     * be null.
     */
    final String cancellationPDFURL;

    final String confirmationURL;

    final String receiptPDFURL;

    public CancelContractCancellationStatus(
            @NonNull CancelContractCancellationStatusType status,
            @NonNull String statusTitle,
            @NonNull String statusText,
            @Nullable Date created,
            @Nullable Date sent,
            @Nullable String cancellationPDFURL,
            @Nullable String confirmationURL,
            @Nullable String receiptPDFURL) {
        this.status = status;
        this.statusTitle = statusTitle;
        this.statusText = statusText;
        this.created = created;
        this.sent = sent;
        this.cancellationPDFURL = cancellationPDFURL;
        this.confirmationURL = confirmationURL;
        this.receiptPDFURL = receiptPDFURL;
    }

    @Nullable
    public String getCancellationPDFURL() {
        return cancellationPDFURL;
    }

    @Nullable
    public String getConfirmationURL() {
        return confirmationURL;
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    @Nullable
    public String getReceiptPDFURL() {
        return receiptPDFURL;
    }

    @Nullable
    public Date getSent() {
        return sent;
    }

    @NonNull
    public CancelContractCancellationStatusType getStatus() {
        return status;
    }

    @NonNull
    public String getStatusText() {
        return statusText;
    }

    @NonNull
    public String getStatusTitle() {
        return statusTitle;
    }

    @Override
    public String toString() {
        // Null dates and URLs print as the text null.
        return "CancelContractCancellationStatus{" +
                "status=" + status + "," +
                "statusTitle=" + statusTitle + "," +
                "statusText=" + statusText + "," +
                "created=" + created + "," +
                "sent=" + sent + "," +
                "cancellationPDFURL=" + cancellationPDFURL + "," +
                "confirmationURL=" + confirmationURL + "," +
                "receiptPDFURL=" + receiptPDFURL +
                "}";
    }
}
