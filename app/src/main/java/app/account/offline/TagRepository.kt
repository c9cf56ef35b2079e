/*
 * Looks up and edits Category2 tags by their typeRaw kind: only MANUAL tags are renamed or found
 * by name, and category lookups match both CATEGORY and CATEGORY_MUTED. Name and identifier
 * matches ignore case. Edits run through RealmWriter callbacks that supply a writer session, and
 * deleting tags also removes bank entries that would be left with no other tag.
 */
package app.account.offline

import app.backup.RealmWriter as RealmDatabase
import app.data.model.Category2
import app.model.NotificationLevel as TagType
import app.util.findAll
import app.util.findOne
import io.realm.Case
import io.realm.RealmResults

class TagRepository(db: RealmDatabase) : BaseRealmRepository<Category2>(db) {

    fun findAllManual(async: Boolean = false): RealmResults<Category2> = createQuery().equalTo(
            "typeRaw", TagType.MANUAL.value).findAll()

    fun findManualByName(name: String, async: Boolean = false) = createQuery()
            .equalTo("name", name, Case.INSENSITIVE)
            .equalTo("typeRaw", TagType.MANUAL.value)
            .let {
                findOne(it, async)
            }

    fun findAllCategories(async: Boolean = false): RealmResults<Category2> = createQuery()
            .`in`("typeRaw", arrayOf(TagType.CATEGORY.value, TagType.CATEGORY_MUTED.value))
            .let {
                findAll(it, async)
            }

    /**
     * Returns an existing manual tag whose name matches the stripped name, leaving [tag]
     * unchanged; otherwise renames [tag] and returns null. For example, renaming to "#Food" while
     * "food" exists returns the "food" tag.
     */
    fun renameTag(tag: Category2, newName: String): Category2? {
        // we can only rename tags
        if (tag.typeRaw != TagType.MANUAL.value)
            throw IllegalArgumentException("Only manual tags can be renamed.")

        // remove "#" in front
        var contentString = newName
        // Strips every leading '#', e.g. "##food" becomes "food". An empty or all-'#' name becomes
        // an empty string.
        while (contentString.isNotEmpty() && contentString[0] == '#') {
            contentString = contentString.substring(1, contentString.length)
        }
        // first check if tag exists
        findManualByName(contentString)?.let { return it }

        // A null element in the callback skips the rename, and null is still returned.
        RealmWriter.writeElement(tag) { tag, writer ->
            tag?.let {
                it.name = contentString
                writer.update(it)
            }
        }

        return null
    }

    fun findByIdentifier(identifier: String, async: Boolean = false) =
            createQuery()
                    .equalTo("identifier", identifier, Case.INSENSITIVE)
                    .let {
                        findOne(it, async)
                    }

    /**
     * The tag made from the kernel's automatic category with this identifier, which it keeps as
     * its obstID.
     */
    fun findByAutomaticIdentifier(identifier: String): Category2? =
        createQuery().equalTo("obstID", identifier).findFirst()

    override fun getModelClass(): Class<Category2> = Category2::class.java

    fun mergeTags(sources: List<Category2>, target: Category2) {
        RealmWriter.writeElementWithList(target, sources) { target, sources, writer ->
            for (source in sources) {
                source.transactions?.forEach {
                    it.tags.remove(source)
                    // The contains check keeps the target from being added twice when a
                    // transaction carried several sources or already had the target.
                    if (!it.tags.contains(target))
                        it.tags.add(target)

                    writer.update(it)
                }
            }
            // Sources are deleted only after every transaction has been repointed.
            writer.deleteAll(sources)
        }
    }

    /**
     * Bank entries holding at most one tag are deleted along with the tag; entries with more tags
     * are kept.
     */
    override fun onDeleting(deletingObjects: List<Category2>, session: TransactionScope, cascade: Boolean) {
        for (tag in deletingObjects) {
            tag.bankList?.forEach {
                if (it.tags.size <= 1)
                    session.delete(it)
            }
        }
    }
}
