/*
 * Builds repository and query objects over the Realm data layer. Each repository factory on
 * RealmAccessor wraps a fresh openReader() result, so every call, including the property forms,
 * gives a new repository. Overloads accept a RealmAccessor, a TransactionScope whose database is
 * used, or a raw Realm wrapped through getReader. findOne and find choose between async and
 * synchronous Realm queries.
 */
package app.util

import app.client.ClientDaoProvider
import app.backup.RealmAccessor
import app.backup.RealmWriter
import app.account.offline.FetchRecordRepository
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
import app.account.offline.TransactionScope
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults

/**
 * Each call opens a new reader; callers that need several queries on the same reader should keep
 * the returned repository.
 */
fun RealmAccessor.accountRepository() = AccountQueries(this.openReader())

fun RealmAccessor.categoryRepository() = CategoryQuery(this.openReader())

fun RealmAccessor.financialPlanRepository() = FinancialPlanRepository(this.openReader())

fun RealmAccessor.groupRepository() = GroupRepository(this.openReader())

/**
 * FavoriteKt reads and toggles favorites through this repository.
 */
fun RealmAccessor.keyValuePairRepository() = FavoriteContactRepository(this.openReader())

fun RealmAccessor.loginRepository() = AccountRepository(this.openReader())

fun RealmAccessor.ruleRepository() = TransactionRepository(this.openReader())

/**
 * Besides the reader, the setting repository also receives ClientDaoProvider.clientDAO.
 */
fun RealmAccessor.settingRepository() = SettingRepository(this.openReader(), ClientDaoProvider.clientDAO)

fun RealmAccessor.tagRepository() = TagRepository(this.openReader())

fun RealmAccessor.transactionFieldRepository() = RecordRepository(this.openReader())

fun RealmAccessor.fetchRecordRepository() = FetchRecordRepository(this.openReader())

fun RealmAccessor.transactionRepository() = TransactionQuery(this.openReader())

/**
 * Builds a new RealmWriter around this Realm with a null second argument on every call;
 * combinedChanges runs its queries on that writer's realm.
 */
fun Realm.getReader(): RealmWriter = RealmWriter(this, null)

/** The same reader under the other names its callers use. */
fun Realm.createReader(): RealmWriter = getReader()
/**
 * Same as getReader, and so is the createReader overload that takes the Realm as an argument.
 */
fun Realm.toRealmWriter(): RealmWriter = getReader()
@JvmName("createReaderOf") fun createReader(realm: Realm): RealmWriter = realm.getReader()

/**
 * The async branch returns a placeholder object that is not loaded yet, which is the case the
 * onChange helpers handle by waiting for the listener.
 */
fun <T> RealmQuery<T>.findOne(async: Boolean): T? {
    return if (async) findFirstAsync() else findFirst()
}

/**
 * With async true the results start out empty and unloaded, and fill in later.
 */
fun <T> RealmQuery<T>.find(async: Boolean): RealmResults<T> {
    return if (async) findAllAsync() else findAll()
}

/**
 * Delegates to find, so async and synchronous behave the same as there.
 */
fun <T> RealmQuery<T>.findAll(async: Boolean): RealmResults<T> = find(async)

/**
 * Argument-taking forms of findAll and findOne, renamed for the JVM so they do not clash with the
 * extension forms.
 */
@JvmName("findAllOf") fun <T> findAll(query: RealmQuery<T>, async: Boolean): RealmResults<T> = query.find(async)

@JvmName("findOneOf") fun <T> findOne(query: RealmQuery<T>, async: Boolean): T? = query.findOne(async)

/**
 * The same repositories for callers that hand in the store as an argument: an open accessor, the
 * session of a write, or a Realm instance.
 */
@JvmName("accountRepositoryOf") fun accountRepository(realm: RealmAccessor) = realm.accountRepository()
/**
 * Goes through the session's database, so the repository reads the same store the write session
 * uses.
 */
fun accountRepository(session: TransactionScope) = session.database.accountRepository()
/**
 * A raw Realm is first wrapped by getReader and then handed to the accessor-based factory.
 */
fun accountRepository(realm: Realm) = realm.getReader().accountRepository()
@JvmName("categoryRepositoryOf") fun categoryRepository(realm: RealmAccessor) = realm.categoryRepository()
fun categoryRepository(session: TransactionScope) = session.database.categoryRepository()
fun categoryRepository(realm: Realm) = realm.getReader().categoryRepository()
@JvmName("financialPlanRepositoryOf") fun financialPlanRepository(realm: RealmAccessor) = realm.financialPlanRepository()
fun financialPlanRepository(session: TransactionScope) = session.database.financialPlanRepository()
fun financialPlanRepository(realm: Realm) = realm.getReader().financialPlanRepository()
@JvmName("groupRepositoryOf") fun groupRepository(realm: RealmAccessor) = realm.groupRepository()
fun groupRepository(session: TransactionScope) = session.database.groupRepository()
fun groupRepository(realm: Realm) = realm.getReader().groupRepository()
@JvmName("keyValuePairRepositoryOf") fun keyValuePairRepository(realm: RealmAccessor) = realm.keyValuePairRepository()
fun keyValuePairRepository(session: TransactionScope) = session.database.keyValuePairRepository()
fun keyValuePairRepository(realm: Realm) = realm.getReader().keyValuePairRepository()
@JvmName("loginRepositoryOf") fun loginRepository(realm: RealmAccessor) = realm.loginRepository()
fun loginRepository(session: TransactionScope) = session.database.loginRepository()
fun loginRepository(realm: Realm) = realm.getReader().loginRepository()
@JvmName("ruleRepositoryOf") fun ruleRepository(realm: RealmAccessor) = realm.ruleRepository()
fun ruleRepository(session: TransactionScope) = session.database.ruleRepository()
fun ruleRepository(realm: Realm) = realm.getReader().ruleRepository()
@JvmName("settingRepositoryOf") fun settingRepository(realm: RealmAccessor) = realm.settingRepository()
fun settingRepository(session: TransactionScope) = session.database.settingRepository()
fun settingRepository(realm: Realm) = realm.getReader().settingRepository()
@JvmName("tagRepositoryOf") fun tagRepository(realm: RealmAccessor) = realm.tagRepository()
fun tagRepository(session: TransactionScope) = session.database.tagRepository()
fun tagRepository(realm: Realm) = realm.getReader().tagRepository()
@JvmName("transactionFieldRepositoryOf") fun transactionFieldRepository(realm: RealmAccessor) = realm.transactionFieldRepository()
fun transactionFieldRepository(session: TransactionScope) = session.database.transactionFieldRepository()
fun transactionFieldRepository(realm: Realm) = realm.getReader().transactionFieldRepository()
@JvmName("transactionRepositoryOf") fun transactionRepository(realm: RealmAccessor) = realm.transactionRepository()
fun transactionRepository(session: TransactionScope) = session.database.transactionRepository()
fun transactionRepository(realm: Realm) = realm.getReader().transactionRepository()

/** The same repositories read as properties of the accessor. */
val RealmAccessor.accountRepository get() = accountRepository()
/**
 * Each property read calls the factory function of the same name, so every read opens a new reader
 * and repository rather than reusing one.
 */
val RealmAccessor.categoryRepository get() = categoryRepository()
val RealmAccessor.financialPlanRepository get() = financialPlanRepository()
val RealmAccessor.groupRepository get() = groupRepository()
val RealmAccessor.keyValuePairRepository get() = keyValuePairRepository()
val RealmAccessor.loginRepository get() = loginRepository()
val RealmAccessor.ruleRepository get() = ruleRepository()
val RealmAccessor.settingRepository get() = settingRepository()
val RealmAccessor.tagRepository get() = tagRepository()
val RealmAccessor.transactionFieldRepository get() = transactionFieldRepository()
val RealmAccessor.transactionRepository get() = transactionRepository()

/** A reader on the same Realm, and the Realm's queries, read through the accessor. */
val RealmAccessor.reader: RealmWriter get() = openReader()
/**
 * Queries the accessor's realm directly, without opening a reader.
 */
fun <E : io.realm.RealmObject> RealmAccessor.where(clazz: Class<E>): RealmQuery<E> = realm.where(clazz)
