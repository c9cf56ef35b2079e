/*
 * Turns an existing rule back into an editable state in one write block. It passes all the rule's
 * tags to TagRuleInteractor as newly added tags, along with the rule's first transaction, that
 * transaction's account and the current transaction, and then deletes the rule. An unknown rule id
 * changes nothing.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.banking.mapping.toKernelTransaction
import app.util.ruleRepository

class RuleEditingUseCase : BaseInteractor() {

    fun prepareRuleEdit(ruleId: String, currentEditedTransactionId: String) {
        RealmWriter.write { writerSession ->
            val database = writerSession.database
            val rule = database.ruleRepository().findById(ruleId)
            if (rule != null) {
                // The rule needs at least one transaction with an account, otherwise first() or
                // the !! throws.
                TagRuleInteractor().updateRuleTags(
                    removedRuleTagIds = emptyList(),
                    addedRuleTagIds = rule.tagList.map { it.identifier },
                    kernelTransaction = rule.transactionList.first()!!.toKernelTransaction(),
                    accountId = rule.transactionList.first()!!.account!!.identifier,
                    currentTransactionId = currentEditedTransactionId
                )
                // The rule is deleted only after its tags and transaction have been read above.
                writerSession.delete(rule)
            }
        }
    }
}
