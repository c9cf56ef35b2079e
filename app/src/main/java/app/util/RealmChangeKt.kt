/*
 * Runs a setter callback now and again whenever watched Realm data changes, optionally also when
 * any object of extra model classes changes. Each onChange calls the setter at once if the data is
 * already loaded, then registers a ChangeListener. Extra classes are watched through
 * combinedChanges, which runs one async query per class and gathers them in a FieldListHolder.
 * dispose removes the listeners on the receiver, and toRealmList copies a plain list into a new
 * RealmList.
 */
package app.util

import app.backup.RealmWriter
import app.data.model.ModelProxy
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults

fun <T : RealmObject> RealmResults<T>.onChange(vararg additionalListens: Class<*>,
                                               setter: RealmResults<T>.() -> Unit
): RealmResults<T> {

    // Results from findAllAsync are not loaded yet, so in that case the first setter call comes
    // from the listener.
    if (isLoaded) {
        setter()
    }

    // Extra classes are watched with latestWins false, so a query merely finishing its first load
    // does not run the setter.
    val holder: FieldListHolder? = if (additionalListens.isNotEmpty()) {
        realm
                .getReader()
                .combinedChanges(*additionalListens, latestWins = false) {
                    setter()
                }
    } else {
        null
    }

    val listener = ChangeListener<RealmResults<T>>(fieldList = holder) { _, _, _, _ ->
        setter()
    }
    addChangeListener(listener)

    return this
}

fun <T> T.onChange(vararg additionalListens: Class<*>,
                   setter: T.() -> Unit
): T where T : RealmObject,
           T : ModelProxy {
    if (isLoaded) {
        setter()
    }

    // While the second argument's fieldList is null, the extra-class watch is built and stored
    // there so later notifications reuse it; the isValid checks skip objects that have been
    // deleted.
    val listener = ChangeListener<T> { _, combinedListener, _, _ ->
        if (isValid) {
            if (combinedListener.fieldList == null) {
                val holder: FieldListHolder? = if (additionalListens.isNotEmpty()) {
                    realm
                            .getReader()
                            .combinedChanges(*additionalListens, latestWins = false) {
                                if (isValid){
                                    setter()
                                }
                            }
                } else {
                    null
                }
                combinedListener.fieldList = holder
            }

            setter()
        }
    }
    addChangeListener(listener)

    return this
}

/**
 * Once the object is no longer valid, for example after deletion, the setter receives null instead
 * of the object.
 */
fun <T> T.onChangeOptional(setter: (T?) -> Unit): T where T : RealmObject,
                                                          T : ModelProxy {
    if (isLoaded) {
        setter(this)
    }

    val listener = object : RealmChangeListener<RealmObject> {
        override fun onChange(model: RealmObject) {
            if (isValid) {
                setter(this@onChangeOptional)
            } else {
                setter(null)
            }
        }
    }
    addChangeListener(listener)

    return this
}

fun <T> List<T>.toRealmList(): RealmList<T> {
    val realmList = RealmList<T>()
    realmList.addAll(this)
    return realmList
}

fun <T : RealmObject> T.dispose() {
    removeAllChangeListeners()
}

fun <T : RealmObject> RealmResults<T>.dispose() {
    removeAllChangeListeners()
}

/**
 * combinedChanges is a method to check multiple field/lists for changes and notify a caller if any of the
 * field/list changes.
 */
fun RealmWriter.combinedChanges(vararg clazzes: Class<*>,
                                latestWins: Boolean,
                                onChange: () -> Unit
): FieldListHolder {
    // One findAllAsync query per class, each wrapped in an IndexedRealmList. onChange fires when
    // the index is above zero or latestWins is set, and the index only grows on notifications that
    // arrive after loading, so from an index of 0 the first loaded notification is skipped and the
    // next one calls onChange.
    return FieldListHolder(clazzes.map { realm.where(it as Class<RealmObject>).findAllAsync() }.map { IndexedRealmList(it) }.onEach {
        it.list.addChangeListener(RealmChangeListener<RealmResults<RealmObject>> { _ ->
            if (it.index > 0 || latestWins) {
                onChange()
            }
            if (it.list.isLoaded) {
                it.index++
            }
        })
    })
}
