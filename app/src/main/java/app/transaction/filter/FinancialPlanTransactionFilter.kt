/*
 * Matches transactions that carry the contract hash of one financial plan. applyTo takes the first
 * id from the list and loads that plan from the query's Realm. It then derives the plan's contract
 * hash and requires metadata of the contract-hash type with that exact string.
 */
package app.transaction.filter

import app.banking.mapping.kernelContract
import app.data.model.Transaction2 as Transaction
import app.util.financialPlanRepository
import app.util.getReader
import io.realm.RealmQuery

data class FinancialPlanTransactionFilter(
    private var financialPlanIds: List<String>
) : TransactionFilter() {

    override fun applyTo(query: RealmQuery<Transaction>): RealmQuery<Transaction> {
        val realm = query.realm
        val reader = realm.getReader().financialPlanRepository()

        // only the first financial plan id is used
        val financialPlanId = findNoOpFilter()

        // If no plan has that id, the !! throws a NullPointerException. An empty id list makes
        // findNoOpFilter throw IndexOutOfBoundsException before this line runs.
        val contract = reader.findById(financialPlanId)?.kernelContract()!!.contractHash
        // An empty hash is swapped for the fixed text emptyContractHash, so matching is done
        // against that text rather than an empty string.
        val contractHash = if (contract.isEmpty()) "emptyContractHash" else contract
        return query.apply {
            isNotEmpty("metaData")
            and()
            equalTo("metaData.type", "__MetaContractHash")
            and()
            equalTo("metaData.string", contractHash)
        }
    }

    fun findNoOpFilter(): String {
        return financialPlanIds[0]
    }

    override fun copy(): TransactionFilter {
        return copy(financialPlanIds = financialPlanIds)
    }
}
