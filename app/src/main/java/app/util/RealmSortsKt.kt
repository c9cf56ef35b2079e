/*
 * Sorts Realm collections by fixed field lists. Most calls return Realm-sorted results, while
 * most-used categories and group-ordered accounts are sorted in memory into plain lists.
 */
package app.util

import app.data.model.Account2
import app.data.model.Category2
import app.data.model.KernelEntity
import app.data.model.ModelProxy
import app.data.model.SecurityModel
import app.data.model.Transaction2
import app.data.model.UserGroupRecord
import io.realm.OrderedRealmCollection
import io.realm.RealmResults
import io.realm.Sort

/**
 * A null sort uses Realm's default ascending order.
 */
fun <T : ModelProxy>OrderedRealmCollection<T>.sortedByCreatedTimestamp(sort: Sort?): RealmResults<T> {
    return if (sort != null) {
        this.sort("createdTimeStamp", sort)
    }
    else {
        this.sort("createdTimeStamp")
    }
}

fun <T>OrderedRealmCollection<T>.sortedByDate(): RealmResults<T> {
    return sort("date")
}

/**
 * Sorts descending by transaction count, with a null list counted as 0; the stable sort keeps ties
 * in collection order.
 */
fun OrderedRealmCollection<Category2>.sortedByMostUsed(): List<Category2> {
    return this.sortedWith(
            Comparator { lhs, rhs ->
                compareValues(rhs.transactions?.size ?: 0, lhs.transactions?.size ?: 0)
            }
    )
}

fun <T : SecurityModel>OrderedRealmCollection<T>.sortedByName(): RealmResults<T> {
    return this.sort(arrayOf("name", "createdTimeStamp"), arrayOf(Sort.ASCENDING, Sort.ASCENDING))
}

/**
 * Every key descends, so the newest dates come first and later keys only break ties, down to id.
 */
fun OrderedRealmCollection<Transaction2>.transactionsSorted(): RealmResults<Transaction2> {
    return this.sort(
            arrayOf("expected", "date", "createdTimeStamp", "transactionID", "id"),
            arrayOf(Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING)
    )
}

fun <T : KernelEntity>OrderedRealmCollection<T>.sortedByAliasName(): RealmResults<T> {
    return this.sort(arrayOf("aliasName", "createdTimeStamp"), arrayOf(Sort.ASCENDING, Sort.ASCENDING))
}

/**
 * Sort order descends and creation time ascends, the same first keys that AccountComparator uses.
 */
fun OrderedRealmCollection<UserGroupRecord>.sortedGroupsBySortOrder(): RealmResults<UserGroupRecord> {
    return this.sort(
            arrayOf("sortOrder", "createdTimeStamp"),
            arrayOf(Sort.DESCENDING, Sort.ASCENDING)
    )
}

fun OrderedRealmCollection<Transaction2>.nonExpectedTransactionsSorted(): RealmResults<Transaction2>{
    return this.sort(
            arrayOf("date", "createdTimeStamp", "transactionID", "id"),
            arrayOf(Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING, Sort.DESCENDING)
    )
}

/**
 * The result is a plain list, so it does not follow later database changes.
 */
fun RealmResults<Account2>.sortedByGroupSortOrderInformation(): List<Account2> {
    return this.sortedWith(AccountComparator)
}
