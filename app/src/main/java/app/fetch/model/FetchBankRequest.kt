/*
 * Request for one bank id, which may be null; equality compares the ids with two nulls counted
 * equal, and a null id hashes to 0.
 */
package app.fetch.model

class FetchBankRequest(val bankId: String?) : FetchRequest2 {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FetchBankRequest

        if (bankId != null) {
            if (bankId != other.bankId) return false
        } else if (other.bankId != null) return false

        return true
    }

    override fun hashCode(): Int {
        return bankId?.hashCode() ?: 0
    }
}
