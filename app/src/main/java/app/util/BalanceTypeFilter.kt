/*
 * A predicate that accepts a MoneyRecord only when its type is BALANCE; updateNewestBalance passes
 * it to removeAll.
 */
package app.util

import app.data.model.MoneyRecord
import de.veldadex.kernel.banking.BalanceType

object BalanceTypeFilter : (MoneyRecord) -> Boolean {

    @JvmName("isBalanceType")
    fun isBalanceType(t: MoneyRecord) = t.type() == BalanceType.BALANCE

    override fun invoke(option: MoneyRecord): Boolean {
        return when {
            isBalanceType(option) -> true
            else -> false
        }
    }
}
