/*
 * Renames an existing category inside a Realm write. execute unpacks RenameCategoryParams and
 * returns the Flowable from renameCategory, which emits no items and only completes, unlike the
 * single value the create interactor emits.
 */
package de.veldadex.ui.interactor

import app.persistence.createFlowable
import app.data.model.Category3
import app.account.offline.RealmWriter
import app.util.categoryRepository
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionRequest
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionResponse
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import java.io.Serializable

class RenameCategoryInteractor : ParameterizedInteractor<RenameCategoryInteractor.RenameCategoryParams, CategoryActionResponse>() {

    init {
        val action = CategoryAction.RENAME_CATEGORY
    }

    override fun execute(parameters: CategoryActionUseCase.CategoryActionRequest): Flowable<InstanceFactory> {
        // The request must be a RenameCategoryParams; any other type makes the cast throw
        // ClassCastException.
        parameters as RenameCategoryParams
        return renameCategory(parameters.categoryId, parameters.categoryName)
    }

    data class RenameCategoryParams(val categoryId: String, val categoryName: String,
                                    override val postponeStatusData: CategoryActionResponse? = null) :
            CategoryActionRequest, Serializable

    /**
     * The name is nullable, and null is stored as an empty name.
     */
    private fun renameCategory(catId: String, name: String?): Flowable<InstanceFactory> {
        return createFlowable<InstanceFactory> { _, emitter ->
            RealmWriter.write {
                // catId must name a stored Category3; a missing one makes the non-null cast throw
                // inside the write.
                val category = it.database.categoryRepository().findById(catId) as Category3
                category.name = name.orEmpty()
                it.update(category)
            }
            // Completion is signalled only after write returns.
            emitter.onComplete()
        }
    }
}
