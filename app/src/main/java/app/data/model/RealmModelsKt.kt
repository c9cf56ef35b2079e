package app.data.model

import io.realm.RealmObject

// Realm class of the list's elements, or null for an empty list
fun <T> List<T>.realmClass(): Class<T>? where T : RealmClassProvider<T>, T : RealmObject = firstOrNull()?.getClazz()
