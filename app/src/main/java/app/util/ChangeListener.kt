/*
 * Forwards each Realm change to a callback together with this listener and its current field
 * lists, which may be swapped between changes.
 */
package app.util

import io.realm.RealmChangeListener

class ChangeListener<T>(
    var fieldList: FieldListHolder? = null,
    private val doOnChange: (T, ChangeListener<T>, FieldListHolder?, List<IndexedRealmList<*>>?) -> Unit
) : RealmChangeListener<T> {

    override fun onChange(element: T) {
        doOnChange.invoke(element, this, fieldList, fieldList?.list)
    }
}
