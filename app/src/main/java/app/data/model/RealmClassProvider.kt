/*
 * Realm models return their own Class from getClazz; realmClass reads it from a list's first
 * element.
 */
package app.data.model

import io.realm.RealmObject

interface RealmClassProvider<T : RealmObject>{
    fun getClazz() : Class<T>
}
