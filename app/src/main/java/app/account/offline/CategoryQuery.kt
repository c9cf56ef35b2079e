/*
 * Builds Realm queries over Category3 rows for the category tree. Each method starts from the base
 * repository's createQuery, filters on the parent link and the deleted flag, and returns live
 * results that load at once or, with async set, in the background.
 */
package app.account.offline

import app.backup.RealmWriter as Database
import app.data.model.Category3
import app.util.findAll
import io.realm.RealmResults

class CategoryQuery(db: Database) : BaseRealmRepository<Category3>(db) {

    override fun getModelClass(): Class<Category3> = Category3::class.java

    /**
     * Root means no parent, and rows marked as deleted are included.
     */
    fun findRootCategories(async: Boolean = false): RealmResults<Category3> = createQuery().apply {
        isNull("parentCategory")
    }.findAll(async)

    /**
     * Gets all non-deleted root categories
     */
    fun findActiveRootCategories(async: Boolean = false): RealmResults<Category3> = createQuery().apply {
        isNull("parentCategory")
        equalTo("markedAsDeleted", false)
    }.findAll(async)

    /**
     * A null parent identifier asks for the roots, so findActiveChildren(null) gives the same rows
     * as findActiveRootCategories.
     */
    fun findActiveChildren(parentIdentifier: String?, async: Boolean = false): RealmResults<Category3> {
        // RootCategories
        if (parentIdentifier == null) {
            return findActiveRootCategories(async)
        }

        // Non-deleted categories filtered by their parent category
        return createQuery().apply {
            beginGroup()
            isNotNull("parentCategory")
            and()
            equalTo("parentCategory.id", parentIdentifier)
            endGroup()
            equalTo("markedAsDeleted", false)
        }.findAll(async)
    }

    /**
     * Matches a category if any entry of its systemRuleIdentifiers has that stringValue, and
     * returns null when none does.
     */
    fun findBySystemRuleIdentifier(identifier: String): Category3? = createQuery().apply {
        equalTo("markedAsDeleted", false)
        equalTo("systemRuleIdentifiers.stringValue", identifier)
    }.findFirst()
}
