package app.backup

import app.account.offline.OpenedRealmAuthority
import app.account.offline.RealmCloseable
import app.data.model.ModelProxy
import de.veldadex.kernel.groundcontrol.CrashManagerHelperAPI
import io.realm.RealmQuery
import io.realm.RealmObject
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import java.io.IOException

open class RealmAccessor(val realm: Realm, owner: RealmCloseable?) {

	private var owner: RealmCloseable? = null

	companion object {
		/**
		 * A null configuration gives null. Any throwable while opening is logged and rethrown unchanged.
		 */
		fun openDatabase(configuration: RealmConfiguration?, owner: RealmCloseable? = null): RealmAccessor? =
				if (configuration == null) {
					null
				} else {
					RealmAccessor(try {
						Realm.getInstance(configuration)
					} catch (e: Throwable) {
						CrashManagerHelperAPI.log("Crash occurred opening the database.")
						CrashManagerHelperAPI.log(org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e))
						throw e
					}, owner)
				}
	}

	init {
		setOwner(owner)
	}

	/**
	 * A non-null owner is registered with OpenedRealmAuthority. closeAndRelease unregisters it
	 * again.
	 */
	fun setOwner(owner: RealmCloseable?) {
		owner?.let { OpenedRealmAuthority.register(it) }
		this.owner = owner
	}

	/**
	 * Leaves the owner registered. Use closeAndRelease to also unregister it.
	 */
	fun close() {
		realm.close()
	}

	/**
	 * Shares this realm instance without an owner. Closing the reader closes this realm too, and
	 * releasing it unregisters nothing.
	 */
	fun openReader() = RealmWriter(realm, owner = null)

	fun isClosed() = realm.isClosed()

	open fun isInTransaction() = realm.isInTransaction()

	fun beginTransaction() {
		realm.beginTransaction()
	}

	open fun executeTransaction(realmTransaction: Realm.Transaction) =
			realm.executeTransaction(realmTransaction)

	fun <E> query(clazz: Class<E>): RealmQuery<E> where E : RealmObject, E : ModelProxy =
			realm.where(clazz)

	open fun <E> copyToRealm(obj: E) where E : RealmObject, E : ModelProxy =
			realm.copyToRealm(obj)

	open fun <E> createObject(clazz: Class<E>, primary: String): E where E : RealmObject, E : ModelProxy =
			realm.createObject(clazz, primary)

	fun closeAndRelease() {
		realm.close()

		// Unregistered only after the realm has been closed.
		owner?.let { OpenedRealmAuthority.unregister(it) }
	}

	@Throws(IOException::class)
	open fun writeCopy(file: File, key: ByteArray) =
			realm.writeEncryptedCopyTo(file, key)
}
