/*
 * Keeps favorite contacts as KeyValueEntry records under the favorite-contact key. Each value
 * holds the name, the separator and the code. Lookups match the code as a value suffix, and search
 * ORs case-insensitive term matches. All writes run through RealmWriter's writer thread, and
 * deleting first looks the entry up, then hands it to RemoveFavoriteAction.
 */
package app.account.offline

import app.backup.RealmWriter as RealmDatabase
import app.data.model.KeyValueEntry
import app.data.model.Named
import app.model.ContactKey
import app.util.findAll
import app.util.findOne
import io.realm.Case
import io.realm.RealmResults

class FavoriteContactRepository(db: RealmDatabase) : BaseRealmRepository<KeyValueEntry>(db) {

	object RemoveFavoriteAction : (KeyValueEntry?, TransactionScope) -> Unit {
		override fun invoke(favorite: KeyValueEntry?, session: TransactionScope) {
			// A null entry is a no-op, so a favorite that is not found deletes nothing.
			if (favorite != null) {
				session.delete(favorite)
			}
		}
	}

	/** Separates name and IBAN in the stored value of a favorite */
	private val separator = "|#|"

	fun queryByKey(key: String, async: Boolean = false): RealmResults<KeyValueEntry> {
		return createQuery().run {
			equalTo("key", key)
			findAll(async)
		}
	}

	fun findByKeyAndValue(key: String, value: String, async: Boolean = false): KeyValueEntry? {
		return createQuery().run {
			equalTo("key", key)
			equalTo("value", value)
			findOne(async)
		}
	}

	override fun getModelClass(): Class<KeyValueEntry> =
		KeyValueEntry::class.java

	fun queryFavoriteSearch(
		searchTerms: Set<String>,
		excludingIban: String,
		async: Boolean = false
	): RealmResults<KeyValueEntry> {

		return createQuery().run {
			equalTo("key", ContactKey.FavoriteContact.key)
			beginGroup()
			searchTerms.forEachIndexed { index, term ->
				contains("value", term, Case.INSENSITIVE)
				// Puts or() between terms only, so three terms build t0 OR t1 OR t2 with no
				// trailing operator.
				if (index < searchTerms.size - 1) {
					or()
				}
			}
			endGroup()
			// not() negates only the next condition, so entries whose value contains excludingIban
			// (case-sensitive) are dropped.
			not()
			contains("value", excludingIban)

			findAll(async)
		}
	}

	fun deleteFavorite(element: Named) {
		val favorite = findFavorite(element)
		if (favorite != null) {
			RealmWriter.writeElement(favorite, RemoveFavoriteAction)
		}
	}

	fun findFavorite(element: Named, async: Boolean = false): KeyValueEntry? {
		return createQuery().run {
			equalTo("key", ContactKey.FavoriteContact.key)
			// Suffix matching works because addFavorite always puts the code after the separator.
			endsWith("value", element.code)
			findOne(async)
		}
	}

	fun addFavorite(element: Named) {
		val nameText = element.name
		val ibanText = element.code
		RealmWriter.runOnWriterThread { session ->
			session.createNew(KeyValueEntry::class.java)?.apply {
				key = ContactKey.FavoriteContact.key
				// For example, name "A" and code "X" are stored as "A|#|X".
				value = nameText + separator + ibanText
			}
		}
	}
}
