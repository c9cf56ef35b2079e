/*
 * Extensions on Category read and write its reporting flag, walk parent and child links, and fetch
 * related data. Transaction queries and the budget lookup build a reader from the category's own
 * realm for repository factories, and system rules resolve through the banking kernel. The
 * recursive helpers assume parent and child links form no cycle.
 */
package app.util

import app.data.model.BankAccountRecord as AccountBudget
import app.data.model.Category
import app.data.model.SettingKey
import app.data.model.Transaction
import app.data.model.setSetting
import app.data.model.settingForKey
import app.transaction.filter.CategoryTransactionFilter
import de.veldadex.kernel.BankingKernelProvider
import de.veldadex.kernel.banking.SystemRule
import io.realm.OrderedRealmCollection
import io.realm.RealmResults
import io.realm.kotlin.oneOf

var Category.includedInReports: Boolean
    get() = settingForKey(SettingKey.IsCategoryIncludedInReporting).enabled
    set(value) {
        setSetting(SettingKey.IsCategoryIncludedInReporting, value)
    }

// A category is implicitly excluded when any of its ancestors is excluded from reports.
val Category.implicitExcludedFromReports: Boolean
    get() {
        val parent = parent
        // Climbs one level per call, so an excluded grandparent excludes this category even if its
        // parent is included; a top-level category never is.
        return parent != null && (!parent.includedInReports || parent.implicitExcludedFromReports)
    }

fun Category.isTopLevel(): Boolean {
    return parent == null
}

fun Category.treePath(): MutableList<Category> {
    // Builds the path root-first: for Root > Food > Bakery, the parent's list [Root, Food] gets
    // Bakery appended.
    val parentPath = parent?.treePath()?.toMutableList() ?: mutableListOf()
    parentPath.add(this)
    return parentPath
}

fun Category.treePathString(): String {
    // The prefix also leads the result, giving " / Root / Food / Bakery".
    return treePath().joinToString(" / ", " / ") { it.name }
}

fun Category.transactions(): List<Transaction> {
    return transactionRepository(createReader(this.realm))
            .queryByFilter(CategoryTransactionFilter(listOf(identifier)))
}

// Transactions of this category including those of all its subcategories.
fun Category.deepTransactions(): List<Transaction> {
    // The true flag widens the filter to subcategories, unlike transactions().
    return transactionRepository(createReader(this.realm))
            .queryByFilter(CategoryTransactionFilter(listOf(identifier), true))
}

fun Category.deepTransactionCount(): Int {
    // An invalid or unsaved object cannot be queried, so it reports zero.
    if (!isValid || !isManaged) {
        return 0
    }
    return transactionRepository(createReader(this.realm))
            .queryByFilter(CategoryTransactionFilter(listOf(identifier), true))
            .size
}

val Category.systemRules: List<SystemRule>
    get() {
        // Identifiers the kernel does not resolve are dropped instead of failing.
        return systemRuleIdentifiers.mapNotNull {
            BankingKernelProvider.bankingAPI.getSystemRule(it.stringValue)
        }.toMutableList()
    }

fun Category.flattened(): List<Category> {
    val flat = mutableListOf<Category>()

    flat.add(this)
    // Pre-order: each category precedes its descendants; unlike subcategories, deleted children
    // are not skipped.
    flat.addAll(categories?.flattened() ?: emptyList())

    return flat
}

val Category.subcategories: RealmResults<Category>?
    get() {
        return categories?.where()
                ?.equalTo("markedAsDeleted", false)
                ?.findAll()
    }

fun List<Category>.flattened(): List<Category> {
    val flat = mutableListOf<Category>()

    for (i in this) {
        flat.addAll(i.flattened())
    }

    return flat
}

fun OrderedRealmCollection<Category>.filterByIds(ids: List<String>): RealmResults<Category> {
    // An empty id list returns every category in the collection, not none.
    return if (ids.isEmpty()) {
        where().findAll()
    } else {
        where()
                .oneOf("id", ids.toTypedArray())
                .findAll()
    }
}

val Category.budget: AccountBudget?
    get() {
        // Null when the category has no realm or the lookup finds no plan.
        return realm?.let { createReader(it) }
                ?.let { financialPlanRepository(it) }
                ?.findByCategoryId(this.identifier)
    }
