/*
 * Adapts a SharedPreferences, which must be a SecurePreferences whose edit() returns a
 * SecurePreferencesEditor, to KeyValueStore; other types make the casts throw ClassCastException.
 * Each store call first checks the type against any value already held for the key, then writes
 * through the editor, then publishes the key on a PublishProcessor. observeKey filters that stream
 * per key, so only stores made after subscribing are seen. Reads go straight to getOrDefault.
 */
package app.backup

import android.annotation.SuppressLint
import android.content.SharedPreferences
import app.crypto.prefs.SecurePreferences
import app.crypto.prefs.SecurePreferencesEditor
import app.crypto.prefs.ValueValidator
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class PreferenceStore(sharedPreferences: SharedPreferences) : KeyValueStore {

	private val preferences = sharedPreferences
	private val updates = PublishProcessor.create<String>()

	/**
	 * Compares the class of the stored value with the new one. For example, a stored Int 3
	 * followed by storing "3" fails isInstance and throws, while storing Int 5 passes. A key that
	 * is not yet present skips the check.
	 */
	private fun <T> checkType(key: String, value: T) {
		if (preferences.contains(key)) {
			if ((preferences as SecurePreferences).getOrDefault(key, Any()).javaClass.isInstance(value) == false) {
				throw ClassCastException("Value is of different type than stored value: ${(preferences as SecurePreferences).getOrDefault(key, null)}")
			}
		}
	}

	override fun <T : Any> storeValue(key: String, value: T) {
		ValueValidator.notNull("key", value)
		checkType(key, value)
		// false selects apply(), which under the SharedPreferences.Editor contract may finish the
		// write after this returns.
		write(key, value, false)
		updates.onNext(key)
	}

	override fun <T : Any> storeSecret(key: String, value: T) {
		ValueValidator.notNull("key", value)
		checkType(key, value)
		// true selects commit(), so the write finishes before observers are notified.
		write(key, value, true)
		updates.onNext(key)
	}

	/**
	 * Returns the value to which the specified key is mapped, or the passed
	 * default value if the key is not mapped to any value in this data map.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun <T : Any> getOrStore(key: String, default: T): T =
		(preferences as SecurePreferences).getOrDefault(key, default) as T

	/**
	 * Emits one InstanceFactory.event() per later store of this key, carrying no value, so
	 * subscribers re-read with getOrStore.
	 */
	override fun observeKey(key: String): Flowable<InstanceFactory> =
		updates.filter { updated ->
			updated == key
		}.map {
			InstanceFactory.event()
		}

	/**
	 * Yields null when the key is absent, because null is passed as the default.
	 */
	@Suppress("UNCHECKED_CAST")
	fun <T> read(key: String): T? = (preferences as SecurePreferences).getOrDefault(key, null) as T

	@SuppressLint("CommitPrefEdits")
	private fun <T> write(key: String, value: T, commit: Boolean) {
		val editor = preferences.edit() as SecurePreferencesEditor

		editor.storeValue(key, value)
		if (commit) {
			editor.commit()
		} else {
			editor.apply()
		}
	}
}
