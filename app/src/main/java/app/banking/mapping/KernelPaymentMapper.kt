/*
 * Builds a kernel Payment from the payment form's view model. The amount is scaled into a Decimal,
 * and the currency comes from the selected account, looked up through the backup database.
 * Standing-order or direct-debit details are attached only when the transaction type and payment
 * direction call for them; otherwise those slots stay null. Interval and execution-day choices are
 * resolved against the options in the given PaymentParameter.
 */
package app.banking.mapping

import app.backup.RealmWriter as BackupDatabase
import app.util.accountRepository
import de.veldadex.kernel.banking.Decimal
import de.veldadex.kernel.banking.DirectDebitDetails
import de.veldadex.kernel.banking.Payment
import de.veldadex.kernel.banking.PaymentParameter
import de.veldadex.kernel.banking.StandingOrderDetails
import de.veldadex.kernel.banking.Value
import de.veldadex.ui.model.ExpectedTransactionType
import de.veldadex.ui.model.PaymentViewModel

import java.math.BigDecimal
import java.util.Date

/**
 * Creates a Kernel [Payment] from a [PaymentViewModel].
 */
fun PaymentViewModel.kernelPayment(
    database: BackupDatabase,
    paymentParameter: PaymentParameter
): Payment {
    // Multiplying by 100 and then calling toLong truncates toward zero, so 12.345 becomes 1234 and
    // -0.019 becomes 0; digits past the second decimal place are dropped, not rounded.
    val kernelAmount = Decimal(
        (transferAmount * BigDecimal(100)).toLong(),
        -2
    )

    // A missing account does not throw here; the Value is still built, just without that account's
    // currency.
    val account = accountRepository(database).findById(selectedAccountId)
    val value = Value(
        kernelAmount,
        account?.currency.orEmpty()
    )

    // Both conditions must hold: a standing order with any other direction gets no details.
    val standingOrderDetails = if (expectedTransactionType ==
        ExpectedTransactionType.STANDING_ORDER &&
        paymentDirection == PaymentViewModel.PaymentDirection.Credit
    ) {
        // interval must be non-null and must equal the internalKey of an available interval;
        // otherwise !! or first throws.
        StandingOrderDetails(
            true,
            paymentParameter.standingOrderParameter().availableIntervals
                .first { it.internalKey == interval!! },
            executionDate ?: Date(),
            if (
                expectedTransactionType == ExpectedTransactionType.STANDING_ORDER &&
                executionDay != null
            ) {
                // Reached only when executionDay is set; a key that is not among the allowed days
                // makes first throw NoSuchElementException.
                paymentParameter.standingOrderParameter().allowedExecutionDays
                    .first { it.internalKey == executionDay }
            } else {
                null
            },
            lastExecutionDate
        )
    } else {
        null
    }

    val directDebitDetails = if (paymentDirection ==
        PaymentViewModel.PaymentDirection.DirectDebit
    ) {
        // Each !! field must be set for a direct debit, or this throws; the execution and mandate
        // dates fall back to the current time.
        DirectDebitDetails(
            true,
            directDebitType!!,
            directDebitSequence!!,
            executionDate ?: Date(),
            creditorIdentifier!!,
            paymentPartner.mandateId,
            paymentPartner.date ?: Date()
        )
    } else {
        null
    }

    // The payment itself gets executionDate as is, possibly null, while the detail objects above
    // substitute the current time.
    return Payment(
        paymentPartner.title,
        paymentPartner.code,
        paymentPartner.iconUri,
        value,
        transferReason,
        executionDate,
        standingOrderDetails,
        directDebitDetails,
        docutainAccessKey
    )
}
