/*
 * Orders categories by comparing the banking kernel's sort description for each name; elements
 * that are not Category3 make the cast throw.
 */
package app.presenter

import app.data.model.Category3
import de.veldadex.kernel.BankingKernelProvider

import java.util.Comparator

class CategorySortFallbackComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        BankingKernelProvider.bankingAPI.categorySortDescription((a as Category3).name),
        BankingKernelProvider.bankingAPI.categorySortDescription((b as Category3).name)
    )
}
