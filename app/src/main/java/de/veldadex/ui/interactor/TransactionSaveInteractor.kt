package de.veldadex.ui.interactor

import core.common.async.RealmAccess
import core.common.database.model.AccountSettingKey
import core.common.database.model.InternalTagEntity
import core.common.database.model.TransactionEntity
import core.common.database.model.setBigDecimal
import app.data.model.setSetting
import app.banking.mapping.toBigDecimal
import core.common.database.storage.repository.DatabaseWriter
import core.common.extensions.Repositories
import core.common.extensions.TransactionInfo
import app.banking.mapping.asRawValue
import de.veldadex.kernel.banking.TransactionType
import de.veldadex.ui.model.PaymentViewModel
import java.util.Date

class TransactionSaveInteractor {

    /**
     * Returns true if any stored transaction matches the payment on receiver name, code, iconUri,
     * amount and transfer reason; a null payment or an empty list gives false.
     */
    fun hasMatchingTransaction(payment: PaymentViewModel?): Boolean {
        if (payment != null) {
            val exists = RealmAccess.queryWithRealm { uiRealm ->
                val transactionRepository = Repositories.transactionRepository(uiRealm)
                val transactions =
                    transactionRepository.queryByAccountId()
                transactions.any {
                    TransactionInfo.receiverName(it) == payment.paymentPartner.title &&
                            it.code == payment.paymentPartner.code &&
                            it.iconUri == payment.paymentPartner.iconUri &&
                            it.toBigDecimal() == payment.transferAmount &&
                            it.transferReason == payment.transferReason
                }
            }
            // A null result from the query counts as no match.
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
        // only an explicitly empty account id skips saving
        if (payment == null || payment.selectedAccountId?.isNotEmpty() != false) {
            DatabaseWriter.write { writerSession->
                val selectedAccount = Repositories.accountRepository(writerSession.database).findById(payment!!.selectedAccountId)
                // If no account has the selected id, nothing is written.
                if  (selectedAccount != null) {
                    val orderedTransaction = writerSession.createNew(
                        TransactionEntity::class.java
                    )
                    orderedTransaction.setType(type.asRawValue())

                    // Tags are appended in this order: Name, IBAN, optional BIC, optional mandate
                    // pair, then ExecutionDate.
                    var mutableList = orderedTransaction.internalTags
                    mutableList.add(writerSession.createNew(
                        InternalTagEntity::class.java
                    ).apply {
                        setLabelField("Name")
                        setLabelValue(payment.paymentPartner.title)
                    })

                    mutableList = orderedTransaction.internalTags
                    mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                        setLabelField("IBAN")
                        setLabelValue(payment.paymentPartner.code)
                    })

                    // The BIC tag takes iconUri and is added only when that is non-empty.
                    if (payment.paymentPartner.iconUri.isNotEmpty()) {
                        mutableList = orderedTransaction.internalTags
                        mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                            setLabelField("BIC")
                            setLabelValue(payment.paymentPartner.iconUri)
                        })
                    }
                    // Both mandate tags are added only for a direct debit with a mandate id; the
                    // date must then be set, or the write throws.
                    if (payment.paymentPartner.mandateId.isNotEmpty() && payment.paymentType == PaymentViewModel.PaymentDirection.DirectDebit) {
                        mutableList = orderedTransaction.internalTags
                        mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                            setLabelField("MandateIdentification")
                            setLabelValue(payment.paymentPartner.mandateId)
                        })

                        mutableList = orderedTransaction.internalTags
                        mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                            setLabelField("MandateDate")
                            setDateValue(payment.paymentPartner.date!!)
                        })
                    }

                    // The amount is stored both exactly and as a double, so originalAmount may
                    // lose precision.
                    orderedTransaction.setBigDecimal(payment.transferAmount)
                    orderedTransaction.originalAmount = payment.transferAmount.toDouble()
                    // The currency comes from the account, not from the payment.
                    orderedTransaction.currency = selectedAccount.currency

                    mutableList = orderedTransaction.internalTags
                    mutableList.add(writerSession.createNew(InternalTagEntity::class.java).apply {
                        setLabelField("ExecutionDate")
                        // A missing execution date becomes the current time.
                        setDateValue(payment.executionDate ?: Date())
                    })

                    orderedTransaction.setTransferReason(payment.transferReason)
                    // Templates are saved without being attached to the account's transaction
                    // list.
                    if (type != TransactionType.TEMPLATE)
                        selectedAccount.transactions.add(orderedTransaction)

                    // For a direct debit, creditorIdentifier must be non-null or the write throws.
                    if (payment.paymentType == PaymentViewModel.PaymentDirection.DirectDebit) {
                        selectedAccount.setSetting(
                            AccountSettingKey.AccountDirectDebitCreditorIdentifier,
                            payment.creditorIdentifier!!
                        )
                    }
                    writerSession.insert(selectedAccount)
                }
            }
        }
    }
}
