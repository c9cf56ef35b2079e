/*
 * Checks whether a stored transaction matches a payment, and stores a payment as a sent
 * transaction or a template. In a single write, saveTransaction creates a transaction entity and
 * attaches label/value field entities: Name, IBAN, an optional BIC and mandate fields, and
 * ExecutionDate. It also sets the amount, the account's currency and the transfer reason. It links
 * the transaction to the selected account unless it is a template, records the creditor identifier
 * for direct debits, and inserts the account.
 */
package de.veldadex.ui.interactor

import app.persistence.queryWithRealm
import app.data.model.SettingKey as AccountSettingKey
import app.data.model.Measurement as InternalTagEntity
import app.data.model.Transaction2 as TransactionEntity
import app.data.model.setBigDecimal
import app.data.model.setSetting
import app.banking.mapping.toBigDecimal
import app.account.offline.RealmWriter as DatabaseWriter
import app.util.accountRepository
import app.util.transactionRepository
import app.util.receiverName
import app.banking.mapping.asRawValue
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.ui.model.PaymentViewModel
import java.util.Date

class TransactionSaveInteractor {

    fun hasMatchingTransaction(payment: PaymentViewModel?): Boolean {
        if (payment != null) {
            // If queryWithRealm yields null, the method falls through to false.
            val exists = queryWithRealm { uiRealm ->
                val transactionRepository = transactionRepository(uiRealm)
                val transactions =
                    transactionRepository.queryByAccountId()
                // All five values must match. The amount is compared with BigDecimal equals, which
                // counts scale, so 10.0 and 10.00 do not match.
                transactions.any {
                    it.receiverName == payment.paymentPartner.title &&
                            it.code == payment.paymentPartner.code &&
                            it.iconUri == payment.paymentPartner.iconUri &&
                            it.toBigDecimal() == payment.transferAmount &&
                            it.transferReason == payment.transferReason
                }
            }
            if (exists != null) return exists
        }
        return false
    }

    fun saveSentTransaction(payment: PaymentViewModel?) {
        saveTransaction(payment, TransactionType.SENT)
    }

    fun saveTemplate(payment: PaymentViewModel?) {
        saveTransaction(payment, TransactionType.TEMPLATE)
    }

    private fun saveTransaction(payment: PaymentViewModel?, type: TransactionType) {
        // a null payment or an explicitly empty account id skips saving
        if (payment != null && payment.selectedAccountId?.isNotEmpty() != false) {
            DatabaseWriter.write { writerSession->
                val selectedAccount = accountRepository(writerSession.database).findById(payment!!.selectedAccountId)
                if  (selectedAccount != null) {
                    val orderedTransaction = writerSession.createNew(
                        TransactionEntity::class.java
                    )
                    orderedTransaction.setType(type.asRawValue())

                    // Each field is a separate new entity holding a label and a value, appended to
                    // the transaction's fields list.
                    var mutableList = orderedTransaction.fields
                    mutableList.add(writerSession.createNew(
                        InternalTagEntity::class.java
                    ).apply {
                        setLabelField("Name")
                        setLabelValue(payment.paymentPartner.title)
                    })

                    mutableList = orderedTransaction.fields
                    mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                        setLabelField("IBAN")
                        setLabelValue(payment.paymentPartner.code)
                    })

                    // The BIC field takes its value from iconUri and is only added when that value
                    // is non-empty.
                    if (payment.paymentPartner.iconUri.isNotEmpty()) {
                        mutableList = orderedTransaction.fields
                        mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                            setLabelField("BIC")
                            setLabelValue(payment.paymentPartner.iconUri)
                        })
                    }
                    // Mandate fields are added only for direct debits that have a mandate id. In
                    // that case the partner's date must be non-null.
                    if (payment.paymentPartner.mandateId.isNotEmpty() && payment.paymentDirection == PaymentViewModel.PaymentDirection.DirectDebit) {
                        mutableList = orderedTransaction.fields
                        mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                            setLabelField("MandateIdentification")
                            setLabelValue(payment.paymentPartner.mandateId)
                        })

                        mutableList = orderedTransaction.fields
                        mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                            setLabelField("MandateDate")
                            setDateValue(payment.paymentPartner.date!!)
                        })
                    }

                    // The amount is stored twice: once through setBigDecimal and once as a double
                    // in originalAmount.
                    orderedTransaction.setBigDecimal(payment.transferAmount)
                    orderedTransaction.originalAmount = payment.transferAmount.toDouble()
                    // The currency comes from the selected account, not from the payment.
                    orderedTransaction.currency = selectedAccount.currency

                    mutableList = orderedTransaction.fields
                    mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                        setLabelField("ExecutionDate")
                        // A missing execution date defaults to the current time.
                        setDateValue(payment.executionDate ?: Date())
                    })

                    orderedTransaction.transferReason = payment.transferReason
                    // A template is created but not added to the account's transaction list.
                    if (type != TransactionType.TEMPLATE)
                        selectedAccount.transactions.add(orderedTransaction)

                    // Direct debits require a non-null creditorIdentifier, which is stored as an
                    // account setting.
                    if (payment.paymentDirection == PaymentViewModel.PaymentDirection.DirectDebit) {
                        selectedAccount.setSetting(
                            AccountSettingKey.AccountDirectDebitCreditorIdentifier,
                            payment.creditorIdentifier!!
                        )
                    }
                    // The account is inserted last, after the new transaction and settings are
                    // attached to it.
                    writerSession.insert(selectedAccount)
                }
            }
        }
    }
}
