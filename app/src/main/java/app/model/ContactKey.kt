/*
 * Enum of contact keys whose key string can be reassigned only within the module.
 */
package app.model

enum class ContactKey(key: String) {
    FavoriteContact("FavoriteContact");

    var key: String = key
        internal set
}
