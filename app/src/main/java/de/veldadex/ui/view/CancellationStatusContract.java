package de.veldadex.ui.view;

import de.veldadex.kernel.banking.CancelContractCancellationStatus;

/**
 * View contract of the cancellation status screen: it shows one cancellation status and reports
 * which of its documents the user opens.
 */
public interface CancellationStatusContract extends VisibleView {

    void setListener(Action listener);

    void setViewItems(CancelContractCancellationStatus status);

    interface Action {
        /**
         * The listener a view holds before one is set: every click is ignored.
         */
        Action NONE = new Action() {
            @Override
            public void openReceiptPdf() {
            }

            @Override
            public void openConfirmation() {
            }

            @Override
            public void openCancellationPdf() {
            }
        };

        void openReceiptPdf();

        void openConfirmation();

        void openCancellationPdf();
    }
}
