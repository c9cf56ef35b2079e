/*
 * Checks and flips whether a Named item is a favorite through the favorite repository, opened on
 * the Realm handed in by queryWithRealm or executeWithRealm.
 */
package app.util

import app.data.model.Named
import app.persistence.executeWithRealm
import app.persistence.queryWithRealm

fun Named.isFavorite(): Boolean {
    // A null result from queryWithRealm counts as not a favorite.
    return queryWithRealm {
        it.keyValuePairRepository()
                .findFavorite(this) != null
    } ?: false
}

fun Named.toggleFavoriteState() {
    executeWithRealm {
        val repository = it.keyValuePairRepository()
        if (repository.findFavorite(this) != null) {
            repository.deleteFavorite(this)
        } else {
            repository.addFavorite(this)
        }
    }
}
