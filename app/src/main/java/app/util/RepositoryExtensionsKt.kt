package app.util

import app.client.ClientDaoProvider
import app.backup.RealmAccessor
import app.backup.RealmWriter
import app.account.offline.AccountQueries
import app.account.offline.AccountRepository
import app.account.offline.CategoryQuery
import app.account.offline.FavoriteContactRepository
import app.account.offline.FinancialPlanRepository
import app.account.offline.GroupRepository
import app.account.offline.RecordRepository
import app.account.offline.SettingRepository
import app.account.offline.TagRepository
import app.account.offline.TransactionQuery
import app.account.offline.TransactionRepository
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults

/**
 * Each accessor builds a new repository on a fresh openReader() result at every call.
 */
fun RealmAccessor.accountRepository() = AccountQueries(this.openReader())

fun RealmAccessor.categoryRepository() = CategoryQuery(this.openReader())

fun RealmAccessor.financialPlanRepository() = FinancialPlanRepository(this.openReader())

fun RealmAccessor.groupRepository() = GroupRepository(this.openReader())

fun RealmAccessor.keyValuePairRepository() = FavoriteContactRepository(this.openReader())

fun RealmAccessor.loginRepository() = AccountRepository(this.openReader())

fun RealmAccessor.ruleRepository() = TransactionRepository(this.openReader())

fun RealmAccessor.settingRepository() = SettingRepository(this.openReader(), ClientDaoProvider.clientDAO)

fun RealmAccessor.tagRepository() = TagRepository(this.openReader())

fun RealmAccessor.transactionFieldRepository() = RecordRepository(this.openReader())

fun RealmAccessor.transactionRepository() = TransactionQuery(this.openReader())

/**
 * Wraps this Realm directly instead of opening a new reader.
 */
fun Realm.getReader(): RealmWriter = RealmWriter(this, null)

fun <T> RealmQuery<T>.findOne(async: Boolean): T? {
    // Async returns an object that is not yet loaded rather than null; check isLoaded before use.
    return if (async) findFirstAsync() else findFirst()
}

fun <T> RealmQuery<T>.find(async: Boolean): RealmResults<T> {
    // Async results stay empty until loaded, which is why onChange checks isLoaded.
    return if (async) findAllAsync() else findAll()
}

fun <T> findAll(query: RealmQuery<T>, async: Boolean): RealmResults<T> = query.find(async)

fun <T> findOne(query: RealmQuery<T>, async: Boolean): T? = query.findOne(async)
