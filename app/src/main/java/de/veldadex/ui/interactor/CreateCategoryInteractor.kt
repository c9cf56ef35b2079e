/*
 * Creates a category under an optional parent inside a Realm write and records an analytics event
 * for it. execute unpacks CreateCategoryParams, runs createCategory inside a Single and emits one
 * default InstanceFactory as a Flowable. The new id that createCategory returns is not passed on.
 * createCategory looks up the parent, inserts the new category, then reports the action and the
 * category's tree depth.
 */
package de.veldadex.ui.interactor

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.persistence.createSingle
import app.data.model.Category3
import app.account.offline.RealmWriter
import app.util.categoryRepository
import app.util.treePath
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionRequest
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionResponse
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import java.io.Serializable

class CreateCategoryInteractor(private val analyticsCollector: AnalyticsTracker) : ParameterizedInteractor<CreateCategoryInteractor.CreateCategoryParams, CategoryActionResponse>() {

    init {
        val action = CategoryAction.CREATE_SUBCATEGORY
    }

    data class CreateCategoryParams(val categoryName: String, val parentId: String?, override val postponeStatusData: CategoryActionResponse? = null) : CategoryActionRequest, Serializable

    /**
     * The request must be a CreateCategoryParams; any other CategoryActionRequest makes the cast
     * throw ClassCastException.
     */
    override fun execute(parameters: CategoryActionUseCase.CategoryActionRequest): Flowable<InstanceFactory> {
        parameters as CreateCategoryParams
        return createSingle<InstanceFactory> { _, emitter ->
            createCategory(parameters.categoryName, parameters.parentId)
            emitter.onSuccess(InstanceFactory.DEFAULT.create())
        }.toFlowable()
    }

    fun createCategory(categoryName: String, parentId: String? = null): String {
        var level = 0
        var newId = ""
        // newId and level are set inside the write block and read after write returns, so they
        // keep their starting values unless the block has run by then.
        RealmWriter.write { realm ->
            val category = realm.database.categoryRepository().findById(parentId ?: "") as Category3?
            val newCategory = Category3(name = categoryName, parent = category)
            val inserted = realm.insert(newCategory)
            newId = inserted.identifier
            level = newCategory.treePath().size
        }

        analyticsCollector.trackEventWithSegmentation(
                AnalyticsEvent.CategoryEvent.toString(),
                mapOf(
                        "action" to "create",
                        "level" to level.toString()
                )
        )

        return newId
    }
}
