/*
 * Immutable, serializable state of a payment form in which every property has a default, so
 * PaymentViewModel() stands for a new outgoing credit transfer in create mode. The nested enums
 * select the payment direction, how the flow was entered, the editing mode and the operation on
 * the payment, and isSendCredit combines two of them. Because this is a data class, modified
 * states come from copy().
 */
package de.veldadex.ui.model

import de.veldadex.kernel.banking.DirectDebitSequence
import de.veldadex.kernel.banking.DirectDebitType
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

data class PaymentViewModel(
        val selectedAccountId: String = "",
        val paymentPartner: PaymentPartnerViewModel = PaymentPartnerViewModel(),
        val transactionId: String? = null,
        val transferReason: String = "",
        val executionDate: Date? = null,
        val isExecutionDateVisible: Boolean = true,
        val transferAmount: BigDecimal = BigDecimal.ZERO,
        val transferTANMethod: String = "",
        val transferTANDevice: String = "",
        val startType: StartType = StartType.DEFAULT,
        val lastExecutionDate: Date? = null,
        val executionDay: String? = null,
        val interval: String? = null,
        val startModeType: StartModeType = StartModeType.START_CREATE_NEW_PAYMENT_MODE,
        val paymentType: PaymentType = PaymentType.SEND,
        val expectedTransactionType: ExpectedTransactionType = ExpectedTransactionType.NOT_EXPECTED,
        val paymentDirection: PaymentDirection = PaymentDirection.Credit,
        val creditorIdentifier: String? = null,
        val directDebitType: DirectDebitType? = null,
        val directDebitSequence: DirectDebitSequence? = null,
        val docutainAccessKey: String? = null) : Serializable {

    enum class PaymentDirection {
        Credit, DirectDebit
    }

    enum class StartType {
        REVIEW, TRANSACTION, DEFAULT
    }

    enum class StartModeType {
        START_CREATE_NEW_PAYMENT_MODE,
        START_EDIT_PENDING_PAYMENT_MODE,
        SELECT_ACCOUNT_AND_HEAD_TO_REVIEW_MODE
    }

    enum class PaymentType {
        SEND, EDIT, DELETE
    }

    /**
     * True only for the pair Credit plus SEND, which is also the default pair; DirectDebit, EDIT
     * or DELETE makes it false.
     */
    val isSendCredit: Boolean
        get() = paymentDirection == PaymentDirection.Credit && paymentType == PaymentType.SEND
}
