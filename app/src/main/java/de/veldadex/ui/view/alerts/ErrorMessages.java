/*
 * Declares an error view that consumes ErrorPayload state, along with the types it shares with
 * callers: a listener told about an ErrorType or a dismissal, the enum of error kinds, and a
 * payload pairing an AlertQueue.InfoAlert with a retryable flag.
 */
package de.veldadex.ui.view.alerts;

import app.di.presenters.AlertQueue;
import de.veldadex.ui.view.StateConsumer;

public interface ErrorMessages extends StateConsumer<ErrorMessages.ErrorPayload> {

    /**
     * Two callbacks: onError receives the ErrorType involved, while onDismiss takes no arguments.
     */
    interface ErrorListener {

        // Listener that does nothing.
        ErrorListener EMPTY_LISTENER = new ErrorListener() {
            @Override
            public void onError(ErrorType errorType) {
            }

            @Override
            public void onDismiss() {
            }
        };

        void onError(ErrorType errorType);

        void onDismiss();
    }

    enum ErrorType {
        PURCHASE_UNAVAILABLE_ERROR,
        NO_PRODUCTS_AVAILABLE_ERROR,
        USER_HAS_A_RUNNING_PRO_SUBSCRIPTION,
        PURCHASE_PRO_UNKNOWN_ERROR,
        NO_ACCOUNT_SELECTED,
        GROUPS_WILL_BE_DELETED,
        INVALID_GROUP_NAME,
        NO_ACCOUNT_AVAILABLE,
        DELETE_TRANSACTION,
        DELETE_TRANSACTIONS,
        DELETE_ALL_TRANSACTIONS,
        DELETE_RULE,
        DELETE_RULE_TAGS,
        SHARING_FILE_FAILED,
        UNABLE_TO_IDENTIFY_CONTRACT,
        NOTHING,
        NOT_ENOUGH_STORAGE,
        UNKNOWN_INITIALIZATION_ERROR,
        ERROR_INITIALIZING_UNIFIED_LOGGER,
        RESTORE_BACKUP_PROGRESS_CONFIRMATION,
        RESTORE_BACKUP_OVERRIDE_CONFIRMATION,
        RESTORE_BACKUP_DONE,
        RESTORE_BACKUP_TOO_MANY_ATTEMPT,
        RESTORE_BACKUP_UNKNOWN_EXCEPTION,
        TAGS_NOT_AVAILABLE_FOR_BUDGETS,
        CAMERA_INITIALIZATION_FAILED,
        NO_USEFUL_DATA_IN_QR_CODE,
        EXTERNAL_FILE_BEING_DOWNLOADED,
        NO_INTERNET_CONNECTION_TO_DOWNLOAD_PDF,
        SUPPORT_TICKET_INPUT_ERROR,
        NO_DOCUTAIN,
        ADD_RULES_TO_TRANSACTIONS

    }

    public class ErrorPayload {
        /**
         * Package-private, so only code in this package can read the alert directly.
         */
        AlertQueue.InfoAlert infoAlert;
        /**
         * Public and non-final, so any holder of a payload can change it after construction.
         */
        public boolean retryable;


        /**
         * Both values are stored as given; the alert is not checked for null.
         */
        public ErrorPayload(AlertQueue.InfoAlert error, boolean retryable) {
            this.infoAlert = error;
            this.retryable = retryable;
        }
    }
}
