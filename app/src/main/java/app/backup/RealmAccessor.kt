package app.backup

import app.account.offline.OpenedRealmAuthority
import app.account.offline.RealmCloseable
import app.data.model.ModelProxy
import de.veldadex.kernel.groundcontrol.CrashManagerHelperAPI
import io.realm.RealmQuery
import io.realm.a1
import io.realm.l0
import io.realm.s0
import java.io.File
import java.io.IOException

open class RealmAccessor(private val realm: l0, config: RealmCloseable?) {

	private var config: RealmCloseable? = null

	companion object {
		/**
		 * A null s gives null. Any throwable while opening is logged and rethrown unchanged.
		 */
		fun openDatabase(s: s0?, config: RealmCloseable? = null): RealmAccessor? =
				if (s == null) {
					null
				} else {
					RealmAccessor(try {
						l0.b(s)
					} catch (e: Throwable) {
						CrashManagerHelperAPI.log("Crash occurred opening the database.")
						CrashManagerHelperAPI.log(n.a.a.c.d.a.a(e))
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

	fun getRealm() = realm

	fun isEmpty() = realm.z()

	open fun isInTransaction() = realm.B()

	fun beginTransaction() {
		realm.C()
	}

	open fun executeTransaction(realmTransaction: l0.a) =
			realm.a(realmTransaction)

	fun <E> query(clazz: Class<E>): RealmQuery<E> where E : a1, E : ModelProxy =
			realm.c(clazz)

	open fun <E> copyToRealm(obj: E) where E : a1, E : ModelProxy =
			realm.a(obj)

	open fun <E> createObject(clazz: Class<E>, primary: String): E where E : a1, E : ModelProxy =
			realm.a(clazz, primary)

	fun closeAndRelease() {
		realm.close()

		// Unregistered only after the realm has been closed.
		config?.let { OpenedRealmAuthority.unregister(it) }
	}

	@Throws(IOException::class)
	open fun writeCopy(file: File, key: ByteArray) =
			realm.a(file, key)
}
