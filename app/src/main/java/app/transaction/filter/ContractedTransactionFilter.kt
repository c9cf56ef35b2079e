/*
 * Splits transactions into those tied to a known contract and the rest. Each applyTo call reads
 * the regular financial plans without a main transaction from the query's Realm, maps each plan to
 * its contract hash, and matches that hash list against the transaction metadata.
 */
package app.transaction.filter

import app.banking.mapping.kernelContract
import app.data.model.Transaction2 as Transaction
import app.util.financialPlanRepository
import app.util.getReader
import io.realm.RealmQuery

data class ContractedTransactionFilter(var hasContracts: Boolean) : TransactionFilter() {

    /**
     * ALL and NONCONTRACTS both carry false.
     */
    enum class Type(val value: Boolean) {
        ALL(false),
        CONTRACTS(true),
        NONCONTRACTS(false)
    }

    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        val realm = query.realm
        val reader = realm.getReader()

        val financialPlans = reader.financialPlanRepository().getRegularPlansWithoutMainTransaction()
        val contracts = financialPlans.map { record -> record.kernelContract() }
        val contractHashes = contracts.map { contract -> contract.contractHash }

        return query.apply {
            // Contracted means non-empty metadata of the contract-hash type whose string is one of
            // the collected hashes.
            if (hasContracts) {
                isNotEmpty("metaData")
                and()
                equalTo("metaData.type", "__MetaContractHash")
                and()
                `in`("metaData.string", contractHashes.toTypedArray())
            } else {
                // The negation applies only to the string membership; the type and non-empty
                // checks are not used on this side.
                not()
                    `in`("metaData.string", contractHashes.toTypedArray())
            }
        }
    }

    override fun copy(): TransactionFilter {
        return copy(hasContracts = hasContracts)
    }
}
