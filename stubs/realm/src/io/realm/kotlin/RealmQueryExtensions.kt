// Stand-in for io.realm.kotlin's RealmQuery extensions (Realm Java's Kotlin helpers).
package io.realm.kotlin

import io.realm.RealmQuery

/** Matches when the field equals one of values (Realm's `in`). */
fun <T> RealmQuery<T>.oneOf(field: String, values: Array<String>): RealmQuery<T> = this.`in`(field, values)
