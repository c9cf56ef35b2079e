/*
 * RealmAccessor subclass that refuses writes. copyToRealm, createObject, executeTransaction,
 * writeCopy and isInTransaction throw ReaderWriteViolation. Queries and closing are inherited
 * unchanged. openWriter opens the realm the same way openDatabase does and wraps it in this class.
 */
package app.backup

import app.account.offline.RealmCloseable
import app.data.model.ModelProxy
import de.veldadex.kernel.groundcontrol.CrashManagerHelperAPI
import io.realm.RealmObject
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File

// Read-only view on a realm: every write operation throws.
class RealmWriter(realm: Realm, owner: RealmCloseable?) : RealmAccessor(realm, owner) {

	companion object {
		/**
		 * Same open-and-log path as openDatabase, but returns the read-only subclass. A null configuration
		 * gives null.
		 */
		fun openWriter(configuration: RealmConfiguration?, owner: RealmCloseable? = null): RealmWriter? {
			return if (configuration == null) {
				null
			} else {
				RealmWriter(try {
					Realm.getInstance(configuration)
				} catch (e: Throwable) {
					CrashManagerHelperAPI.log("Crash occured opening the reader database.")
					CrashManagerHelperAPI.log(org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e))
					// Rethrowing keeps the original throwable, so callers see the real opening
					// error after it is logged.
					throw e
				}, owner)
			}
		}
	}

	/**
	 * Unchecked, so the overrides below can throw it without a declaration.
	 */
	class ReaderWriteViolation: RuntimeException("Reader realm was used to write data! You should always use the writer realm instance.")

	override fun <E> copyToRealm(obj: E): E where E : RealmObject, E : ModelProxy = throw ReaderWriteViolation()

	/**
	 * Throws instead of returning false, so code that checks for a transaction before writing
	 * fails at the check.
	 */
	override fun isInTransaction() = throw ReaderWriteViolation()

	override fun <E> createObject(clazz: Class<E>, primary: String): E where E : RealmObject, E : ModelProxy = throw ReaderWriteViolation()

	/**
	 * Blocks the Realm.Transaction path, the only inherited way to run writes in a managed
	 * transaction.
	 */
	override fun executeTransaction(realmTransaction: Realm.Transaction) = throw ReaderWriteViolation()

	override fun writeCopy(file: File, key: ByteArray) = throw ReaderWriteViolation()
}
