/*
 * Five kinds of expected transaction, with NOT_EXPECTED for none.
 */
package de.veldadex.ui.model

enum class ExpectedTransactionType {
    EXPECTED, SCHEDULED, STANDING_ORDER, DIRECT_DEBIT, NOT_EXPECTED
}
