/*
 * Wraps the indexed Realm lists passed to ChangeListener callbacks.
 */
package app.util

class FieldListHolder(val list: List<IndexedRealmList<*>>)
