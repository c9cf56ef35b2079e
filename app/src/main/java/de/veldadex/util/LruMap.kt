/*
 * Caps the map at maxEntries by evicting the oldest-inserted entry after each insert.
 */
package de.veldadex.util

class LruMap<K, V>(private val maxEntries: Long) : LinkedHashMap<K, V>() {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean {
        return size > maxEntries
    }
}
