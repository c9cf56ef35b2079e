package app.account.offline

import app.backup.RealmAccessor
import app.data.model.ModelProxy as StoredModel
import de.veldadex.util.DefaultValues as Timestamps
import io.realm.OrderedRealmCollection
import io.realm.RealmObject
import java.util.UUID

/**
 * Write helper bound to one session of parent. Every public method first checks that
 * parent.session is this scope and throws RepositoryException otherwise, so a scope kept past its
 * session can't write.
 */
class TransactionScope(
    val database: RealmAccessor,
    private val parent: RealmWriter
) {
    /** The accessor of this session under the names its callers read it by. */
    val realm: RealmAccessor get() = database
    val db: RealmAccessor get() = database

    /**
     * Every insert path runs through here. Timestamps and revision are set before the
     * SessionCallback runs, so the callback already sees them.
     */
    private fun <T> prepareForInsert(element: T) where T: RealmObject, T: StoredModel {
        element.updateLatitude(Timestamps.now())
        element.updateLongitude(Timestamps.now())
        element.updateLastUpdated(0L)
        // notify objects that react on being inserted in this session
        (element as? RealmWriter.SessionCallback)?.onSession(this)
    }

    /**
     * Creates a new instance of a Object stored in the Database.
     */
    fun <T> createNew(clazz: Class<T>): T where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")

        // The object is created with a fresh random UUID string.
        val instance = database.createObject(clazz, newId()) as? T
        if (instance != null)
            prepareForInsert(instance)

        // If the cast yields null, prepareForInsert is skipped and !! throws NullPointerException.
        return instance!!
    }

    /**
     * Inserts one object to the database. The missing fields of [element] are initialized with
     * default values.
     *
     * @param element Any object to add to the database.
     */
    fun <T> insert(element: T): T where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")

        // Any identifier already set on element is replaced with a new UUID.
        assignId(element)
        prepareForInsert(element)

        // Returns what copyToRealm gives back rather than element itself.
        return database.copyToRealm(element)
    }

    /**
     * Inserts a list of objects to the database. The missing fields are initialized with
     * default values.
     *
     * @param elements List of [element]s to add to the database.
     */
    fun <T> insertAll(elements: List<T>): List<T> where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")

        // The session is checked once for the whole list. Each element gets its own UUID and order
        // is kept; an empty list returns an empty list.
        return elements.map { element ->
            assignId(element)
            prepareForInsert(element)
            return@map database.copyToRealm(element)
        }
    }

    /**
     * Marks one object in the database as updated.
     */
    fun <T> update(element: T) where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")

        // Only updatedAt changes; revision stays as it is.
        touch(element)
    }

    /**
     * Marks all elements in the database as updated.
     */
    @Synchronized
    fun <T> updateAll(elements: List<T>) where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")

        // Each element is touched in list order; an empty list writes nothing.
        elements.forEach {
            touch(it)
        }
    }

    /**
     * Tries to update a specific element, if it fails because the element does not yet exist,
     * creates a new element with the corresponding id.
     *
     * @param withId Id of the element to update. If not found, a new object with this id
     * will be created.
     * @param writer Lambda to add the update to the element or the new object.
     */
    fun <T> upsertById(
            clazz: Class<T>,
            withId: String,
            writer: (T) -> Unit
    ) where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")
        // search for existing element in db
        val foundElement = this.database
                .query(clazz)
                .equalTo("id", withId)
                .findFirst()
        // either update existing element
        if (foundElement != null) {
            // Touched before writer runs, so writer can still override updatedAt.
            touch(foundElement)
            // apply changes
            writer(foundElement)
        } else {
            // or insert new element
            // create
            val newElement = database.createObject(clazz, withId) as? T
            // If the cast yields null, nothing is written and writer is never called.
            if (newElement != null) {
                // assign default values
                prepareForInsert(newElement)
                // apply changes
                writer(newElement)
            }
        }
    }
    /**
     * Updates one or more element from the database, which are specified by [withIds].
     *
     * @param withIds The list of ids of the objects to update.
     */
    fun <T> updateByIds(
            clazz: Class<T>,
            withIds: List<String>,
            writer: (T) -> Unit
    ) where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")
        val foundElements = database
                .query(clazz)
                .`in`("id", withIds.toTypedArray())
                .findAll()

        // Ids with no stored object are skipped silently; duplicates in withIds don't give extra
        // calls, since each stored object matches once.
        foundElements.forEach {
            touch(it)
            writer(it)
        }
    }

    /**
     * Deletes a specific object from the database.
     *
     * @param element The element to delete.
     * @param cascade Set to false, to disable the deletion of all subobjects.
     */
    fun <T> delete(element: T, cascade: Boolean = true) where T: RealmObject, T: StoredModel {
        // The SessionConsumer runs before removal, so it can still read the element and its
        // relations.
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")
        // run onDelete logic
        if (cascade)
            (element as? RealmWriter.SessionConsumer)?.accept(this)
        // delete instance from database
        element.deleteFromRealm()
    }

    /**
     * Deletes a collection of objects from the database.
     *
     * @param elements The elements to delete.
     * @param cascade Set to false, to disable the deletion of all subobjects.
     */
    fun <T> deleteAll(elements: List<T>, cascade: Boolean = true) where T: RealmObject, T: StoredModel
    {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")

        // check if result set is OrderedRealmCollection
        if (elements is OrderedRealmCollection<*> && elements.isManaged())
        {
            // All onDelete logic runs before the bulk delete, while every element is still
            // readable.
            if (cascade)
            {
                elements.forEach {
                    // run onDelete logic
                    (it as? RealmWriter.SessionConsumer)?.accept(this)
                }
            }
            elements.deleteAllFromRealm()
            return
        }

        // run onDelete logic
        // delete object from database
        elements.forEach { deleteById(it.javaClass, it.id, cascade) }
    }

    /**
     * Deletes a specific element from the database.
     *
     * @param id The id of the object to delete.
     * @param cascade Set to false, to disable the deletion of all subobjects.
     */
    fun <T> deleteById(clazz: Class<T>, id: String, cascade: Boolean) where T: RealmObject, T: StoredModel {
        // If no object has this id, the consumer is skipped and nothing is deleted.
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")

        // query obejct from database
        val element = this.database
                .query(clazz)
                .equalTo("id", id)
                .findFirst()
        // run onDelete logic
        if (cascade)
            (element as? RealmWriter.SessionConsumer)?.accept(this)
        // delete object from database
        element?.deleteFromRealm()
    }

    /**
     * Deletes a set of specific elements from the database.
     *
     * @param ids The list of ids of the elements to delete.
     * @param cascade Set to false, to disable the deletion of all subobjects.
     */
    fun <T> deleteByIds(clazz: Class<T>, ids: List<String>, cascade: Boolean) where T: RealmObject, T: StoredModel {
        if (parent.session != this)
            throw RepositoryException("Not in the correct transaction")
        // query object from database
        val elements = this.database
                .query(clazz)
                .`in`("id", ids.toTypedArray())
                .findAll()
        // Consumers run for every match before any of them is deleted.
        if (cascade)
        {
            elements.forEach {
                // run onDelete logic
                (it as? RealmWriter.SessionConsumer)?.accept(this)
            }
        }
        // delete object from database
        elements.deleteAllFromRealm()
    }

    private fun <T> touch(from: T) where T: RealmObject, T: StoredModel
    {
        from.updateLongitude(Timestamps.now())
    }

    private fun <T> assignId(model: T)
    where T: RealmObject, T: StoredModel
    {
        model.setText(newId())
    }

    /**
     * A random UUID string, 36 characters in the 8-4-4-4-12 hex form.
     */
    private fun newId() = UUID.randomUUID().toString()

}
