/*
 * Six action constants for transactions, from categorising to deleting.
 */
package de.veldadex.ui.widget.swipe;

public enum TransactionAction {
    GO_TO_CATEGORY_PICKER,
    TAG_TRANSACTION,
    CHANGE_READ_STATE,
    GO_TO_FINANCIAL_PLAN,
    DUPLICATE_TRANSACTION,
    DELETE_TRANSACTION;
}
