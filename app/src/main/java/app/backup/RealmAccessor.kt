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

open class RealmAccessor(val realm: Realm, config: RealmCloseable?) {

	private var config: RealmCloseable? = null

	companion object {
		/**
		 * A null s gives null. Any throwable while opening is logged and rethrown unchanged.
		 */
		fun openDatabase(s: RealmConfiguration?, config: RealmCloseable? = null): RealmAccessor? =
				if (s == null) {
					null
				} else {
					RealmAccessor(try {
						Realm.getInstance(s)
					} catch (e: Throwable) {
						CrashManagerHelperAPI.log("Crash occurred opening the database.")
						CrashManagerHelperAPI.log(org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e))
						throw e
					}, config)
				}
	}

	init {
		setConfig(config)
	}

	/**
	 * A non-null config is registered with OpenedRealmAuthority. closeAndRelease unregisters it
	 * again.
	 */
	fun setConfig(config: RealmCloseable?) {
		config?.let { OpenedRealmAuthority.register(it) }
		this.config = config
	}

	/**
	 * Leaves the config registered. Use closeAndRelease to also unregister it.
	 */
	fun close() {
		realm.close()
	}

	/**
	 * Shares this realm instance without a config. Closing the reader closes this realm too, and
	 * releasing it unregisters nothing.
	 */
	fun openReader() = RealmWriter(realm, config = null)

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
		config?.let { OpenedRealmAuthority.unregister(it) }
	}

	@Throws(IOException::class)
	open fun writeCopy(file: File, key: ByteArray) =
			realm.writeEncryptedCopyTo(file, key)
}
