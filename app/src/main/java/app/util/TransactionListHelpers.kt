package app.util

import androidx.recyclerview.widget.RecyclerView
import com.norvonor.veldadex.android.R
import app.data.model.Account2
import app.data.model.ModelProxy
import app.data.model.Transaction2
import io.reactivex.disposables.Disposable
import io.realm.OrderedRealmCollection
import io.realm.RealmObject
import io.realm.RealmResults
import app.persistence.queryWithRealm
import de.veldadex.util.DefaultValues
import java.math.BigDecimal
import java.util.Date

// Helpers the transaction list (presenter and view) calls under these names.

/** Calls the listener with the results now (when loaded) and on every change. */
fun <T : RealmObject> RealmResults<T>.observeChanges(listener: (RealmResults<T>) -> Unit): RealmResults<T> =
        onChange { listener(this) }

/** Calls the listener with the object now (when loaded) and on every change. */
fun <T> T.observeChanges(listener: (T) -> Unit): T where T : RealmObject, T : ModelProxy =
        onChange { listener(this) }

fun Account2.isOfflineAccount(): Boolean = isOffline

/** The subscription runs to its end on its own; nothing keeps or disposes it. */
fun Disposable.fireAndForget() {}

/** Transactions dated at or before endDate. */
fun OrderedRealmCollection<Transaction2>.dateQuery2(endDate: Date): RealmResults<Transaction2> =
        inDateRange(toDate = endDate)

/** Keeps one subscription per row: binding the row again disposes the previous one. */
fun RecyclerView.ViewHolder.trackDisposable(disposable: Disposable) {
    (itemView.getTag(R.id.transaction_list_item_layout) as? Disposable)?.dispose()
    itemView.setTag(R.id.transaction_list_item_layout, disposable)
}

fun Account2.supportsTransfers(): Boolean = paymentCapable

fun Account2.supportsDirectDebit(): Boolean = directDebitCapable

/** Transactions of the list whose id is one of ids. */
fun OrderedRealmCollection<Transaction2>.findByIds(ids: List<String>): RealmResults<Transaction2> =
        where().`in`("id", ids.toTypedArray()).findAll()

/** The summed balance of the accounts with these ids (all transaction accounts when null or empty). */
fun List<String>?.totalBalance(): Pair<BigDecimal, String> = balanceForAccountNames(this)

/** Stamps the transaction as modified, so that lists observing it show the change. */
fun Transaction2.touch() {
    queryWithRealm { db -> db.transactionRepository().updateElement(this) { it.modified = DefaultValues.timestamp() } }
}
