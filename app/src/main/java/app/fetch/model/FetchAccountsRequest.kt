/*
 * Request carrying a list of account ids; equality and hash depend only on that list, compared
 * element by element in order.
 */
package app.fetch.model

class FetchAccountsRequest(val accountIds : List<String>) : FetchRequest2 {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FetchAccountsRequest

        if (accountIds != other.accountIds) return false

        return true
    }

    override fun hashCode(): Int = accountIds.hashCode()
}
