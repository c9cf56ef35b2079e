/*
 * Reads the name and IBAN from a favorite entry's value split on the literal |#|.
 */
package app.util

import app.data.model.KeyValueEntry

private val SEPARATOR = "\\|#\\|"

val KeyValueEntry.favoriteIban: String
    get() {
        val splitedEntryTxt = this.value.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // A value without the separator has no index 1 and throws.
        return splitedEntryTxt[1]
    }

val KeyValueEntry.favoriteName: String
    get() {
        val splitedEntryTxt = this.value.split(SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return splitedEntryTxt[0]
    }
