package de.veldadex.ui.model

import java.math.BigDecimal
import java.util.Date

/** The other side of a payment as a deep link names it; a PaymentPartnerViewModel for the payment screen. */
fun PaymentCounterparty(name: String?, iban: String?, bic: String?): PaymentPartnerViewModel =
    PaymentPartnerViewModel(ownerName = name ?: "", iban = iban ?: "", bic = bic ?: "")

/** A payment to start from a deep link, built as the PaymentViewModel the payment screen takes. */
object PaymentModel {
    enum class Style { REVIEW, TRANSACTION, DEFAULT }
    enum class Flow { START_CREATE_NEW_PAYMENT_MODE, START_EDIT_PENDING_PAYMENT_MODE, SELECT_ACCOUNT_AND_HEAD_TO_REVIEW_MODE }
    enum class Direction { Credit, DirectDebit }

    operator fun invoke(
        counterparty: PaymentPartnerViewModel,
        reason: String?,
        executionDate: Date,
        amount: BigDecimal,
        style: Style,
        flow: Flow,
        direction: Direction,
        docutainAccessKey: String?
    ): PaymentViewModel = PaymentViewModel(
        paymentPartner = counterparty,
        transferReason = reason ?: "",
        executionDate = executionDate,
        transferAmount = amount,
        startType = PaymentViewModel.StartType.valueOf(style.name),
        startModeType = PaymentViewModel.StartModeType.valueOf(flow.name),
        paymentDirection = PaymentViewModel.PaymentDirection.valueOf(direction.name),
        docutainAccessKey = docutainAccessKey
    )
}
