/*
 * Orders categories by the sort key the banking kernel returns for each name, using compareValues,
 * rather than by the raw name.
 */
package app.presenter

import app.data.model.Category3
import de.veldadex.kernel.BankingKernelProvider
import java.util.Comparator

class CategoryNameComparator<T : Category3> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val sort1 = BankingKernelProvider.bankingAPI.categorySortDescription(o1.name)
        val sort2 = BankingKernelProvider.bankingAPI.categorySortDescription(o2.name)
        return compareValues(sort1, sort2)
    }
}
