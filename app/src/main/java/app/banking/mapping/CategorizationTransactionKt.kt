/*
 * Converts transactions into kernel categorization inputs, rebuilding the amount as a kernel Value
 * from mantissa, exponent and currency.
 */
package app.banking.mapping

import de.veldadex.kernel.banking.CategorizationTransaction
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.Value
import app.data.model.Transaction2
import app.util.toArrayList

/**
 * Only fields whose kind appears in requiredFields are sent, so an empty requiredFields sends
 * none. A missing account or category becomes an empty string, and shouldIgnoreCategory blanks the
 * category even when one is set.
 */
fun Transaction2.toCategorizationTransaction(requiredFields: List<String>, shouldIgnoreCategory: Boolean): CategorizationTransaction {
    return CategorizationTransaction(
        identifier,
        account?.kernelObjectID ?: "",
        Value(
            Decimal(
                mantissa,
                exponent
            ),
            currency
        ),
        date,
        transferReason,
        fields
            .filter { it.kind in requiredFields }
            .map { it.toKernelField() }
            .toArrayList(),
        searchString,
        if (shouldIgnoreCategory) "" else category?.identifier ?: "",
        finlyticsCategoryId,
        checked
    )
}

internal fun List<Transaction2>.toCategorizationTransactions(requiredFields: List<String>, shouldIgnoreCategory: Boolean): List<CategorizationTransaction> {
    return map { it.toCategorizationTransaction(requiredFields, shouldIgnoreCategory) }
}
