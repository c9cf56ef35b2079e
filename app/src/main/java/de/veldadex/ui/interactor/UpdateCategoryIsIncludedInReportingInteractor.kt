/*
 * Sets whether a category is included in reports and logs an analytics event about it. execute
 * casts the request to UpdateCategoryIsIncludedInReportingParams and returns a Flowable. Inside a
 * writer session, that Flowable updates the flag, saves the category and sends the event, then
 * completes without emitting items.
 */
package de.veldadex.ui.interactor

import app.account.offline.RealmWriter
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.data.model.Category3
import app.persistence.createFlowable
import app.util.categoryRepository
import app.util.includedInReports
import app.util.systemRules
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import java.io.Serializable

class UpdateCategoryIsIncludedInReportingInteractor(
        private val analyticsCollector: AnalyticsTracker
) : ParameterizedInteractor<UpdateCategoryIsIncludedInReportingInteractor.UpdateCategoryIsIncludedInReportingParams, Any>() {

    init {
        // the action is only referenced here, it is not stored
        CategoryActionUseCase.CategoryAction.CATEGORY_IS_INCLUDED_IN_REPORTS
    }

    /**
     * Any other CategoryActionRequest type fails this cast with a ClassCastException.
     */
    override fun execute(params: CategoryActionUseCase.CategoryActionRequest) = params
            .let { it as UpdateCategoryIsIncludedInReportingParams }
            .let {params -> createUpdateCall(params.categoryId, params.isChecked) }

    private fun createUpdateCall(categoryId: String, checked: Boolean): Flowable<InstanceFactory> = createFlowable { _, emitter ->
        RealmWriter.runOnWriterThread { session ->

            val category = categoryRepository(session.database).findById(categoryId) as Category3?
            category!!.includedInReports = checked
            session.update(category)

            sendInclusionEvent(category, checked)
        }
        emitter.onComplete()
    }

    private fun sendInclusionEvent(category: Category3, checked: Boolean) {
        val eventData = HashMap<String, String>()
        // System rule identifiers are joined with semicolons, so identifiers "a" and "b" give
        // "a;b"; the key is left out when the joined string is empty.
        val systemRules = category.systemRules.joinToString(";") { it.getIdentifier() }
        // The state is the negation of checked, matching the excluded-from-reports event, so
        // unchecking a category sends "true".
        eventData["state"] = (!checked).toString()
        if (systemRules.isNotEmpty()) {
            eventData["systemRules"] = systemRules
        }
        analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.CategoryExcludedFromReports.toString(), eventData)
    }

    /**
     * postponeStatusData defaults to null, and the class is Serializable, so the whole request can
     * be serialized together with its category ID and flag.
     */
    data class UpdateCategoryIsIncludedInReportingParams(
            val categoryId: String,
            val isChecked: Boolean,
            override val postponeStatusData: CategoryActionUseCase.CategoryActionResponse? = null
    ) : CategoryActionUseCase.CategoryActionRequest, Serializable
}
