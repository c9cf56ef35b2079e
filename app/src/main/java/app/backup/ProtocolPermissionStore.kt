/*
 * Keeps a boolean permission under PROTOCOL_PERMISSION_KEY and mirrors it into the banking API's
 * logging switch. Observers get the current value at once and again after each store; a missing
 * key reads as false.
 */
package app.backup

import de.veldadex.kernel.BankingAPI
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable

class ProtocolPermissionStore(private val keyValueStorage: KeyValueStore,
							  private val bankingAPI: BankingAPI) {

	/*
		public interface
	 */

	fun observeProtocolPermission(): Flowable<Boolean> {
		// startWith makes the first read happen on subscription, before any store.
		return keyValueStorage.observeKey(PROTOCOL_PERMISSION_KEY)
				.startWith(Flowable.just(InstanceFactory.event()))
				.map { keyValueStorage.getOrStore(PROTOCOL_PERMISSION_KEY, false) }
	}

	/**
	 * Logging is turned off before the flag is stored; granting stores first and enables logging
	 * last.
	 */
	fun revokeProtocolPermission() {
		bankingAPI.setLoggingEnabled(false)

		keyValueStorage.storeValue(PROTOCOL_PERMISSION_KEY, false)
	}

	fun grantProtocolPermission() {
		keyValueStorage.storeValue(PROTOCOL_PERMISSION_KEY, true)

		bankingAPI.setLoggingEnabled(true)
	}

	/*
		static stuff
	 */

	companion object {
		const val PROTOCOL_PERMISSION_KEY = "PROTOCOL_PERMISSION"
	}
}
