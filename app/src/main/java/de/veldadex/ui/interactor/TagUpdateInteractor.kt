/*
 * Exposes transaction tag updates as a Single. It builds a TagUpdateTask from the ids, the tags to
 * add and the tags to remove, and wraps it with createSingle.
 */
package de.veldadex.ui.interactor

import app.persistence.createSingle
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Single

class TagUpdateInteractor : BaseInteractor() {
    fun updateTransactionTags(transactionIds: List<String>, tags: List<String>, tagsToRemove: List<String>, smartTags: List<String>, overwrite: Boolean): Single<InstanceFactory> {
        return createSingle(TagUpdateTask(transactionIds, tagsToRemove, tags))
    }
}
