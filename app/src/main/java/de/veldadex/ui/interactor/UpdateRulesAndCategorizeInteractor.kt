/*
 * Saves rule changes for a category, then streams the progress of recategorising transactions
 * while recording analytics. execute first runs a database Single that updates the category's
 * custom rules and counts pending transactions. It then switches to the category edit use case's
 * progress Flowable. The local numberOfTransactions carries the count from the first stage to the
 * completion event of the second, and startTime, set on subscription, yields the reported
 * duration.
 */
package de.veldadex.ui.interactor

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.persistence.createSingle
import app.util.transactionRepository
import de.veldadex.kernel.banking.CustomRule
import de.veldadex.kernel.banking.CustomRuleConditionOperation
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionRequest
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryActionResponse
import de.veldadex.util.queue.InstanceFactory
import io.reactivex.Flowable
import java.io.Serializable

class UpdateRulesAndCategorizeInteractor(
    private val analyticsCollector: AnalyticsTracker,
    private val editCategoryProcessUseCase: CategoryEditInteractor
) : ParameterizedInteractor<UpdateRulesAndCategorizeInteractor.UseCaseParam, CategoryActionResponse>() {

    /**
     * Request payload; customRules defaults to an empty list, and the two nullable id lists go to
     * updateCustomRules unchanged.
     */
    data class UseCaseParam(val categoryId: String,
                            val finlyticsCategoryIds: List<String>?,
                            val systemRulesToRemoveFromCurrentCategory: List<String>?,
                            val customRules: List<CustomRule> = arrayListOf(),
                            val customRuleChanged: Boolean,
                            val categorizeFromTransaction: Boolean,
                            override val postponeStatusData: CategoryActionResponse? = null) : CategoryActionRequest, Serializable

    private val categoryAction = CategoryAction.UPDATE_RULES_AND_CATEGORIZE_TRANSACTIONS

    override fun execute(params: CategoryActionRequest): Flowable<InstanceFactory> {
        // Any other CategoryActionRequest type throws ClassCastException here; after the cast,
        // params is smart-cast to UseCaseParam.
        params as UseCaseParam
        // Written inside the database Single and read when the progress stream completes; that
        // read comes later because flatMapPublisher subscribes to the progress stream only after
        // the Single succeeds.
        var numberOfTransactions = 0
        val updateObservable = createSingle<InstanceFactory> { database, emitter ->
            val categoryInteractor = CategoryInteractor(analyticsCollector)
            categoryInteractor.updateCustomRules(
                    categoryId = params.categoryId,
                    ruleIdsToAdd = params.finlyticsCategoryIds,
                    ruleIdsToRemove = params.systemRulesToRemoveFromCurrentCategory,
                    customRules = params.customRules)
            // This pending count, taken after the rule update, is the "number" sent in the
            // completion event.
            numberOfTransactions = database.transactionRepository().queryPending().size
            // Emitting success is what lets the progress stage start; the lambda below does not
            // read the checkpoint value.
            emitter.onSuccess(InstanceFactory.DEFAULT.checkpoint())
        }.flatMapPublisher<InstanceFactory> {
            // lowPriority is "true" if any rule has a LOWPRIORITY condition; for example, two
            // rules where only the second has one still give "true".
            val foundRule =  params.customRules.firstOrNull { rule ->
                rule.conditions.any { condition ->
                    condition.operation == CustomRuleConditionOperation.LOWPRIORITY
                }
            }
            // The rule-add event fires only when customRuleChanged is set; its source is
            // "transaction" or "category", chosen by categorizeFromTransaction.
            if(params.customRuleChanged) {
                analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.CategoryCustomRuleAdd.toString(),
                        hashMapOf("lowPriority" to (if (foundRule == null) "false" else "true"),
                                "source" to (if (params.categorizeFromTransaction) "transaction" else "category")))
            }
            var startTime = 0L
            // startTime is set on subscription, so the duration runs from subscribe to completion:
            // subscribing at 1000 ms and completing at 4500 ms reports "3500".
            editCategoryProcessUseCase.observeProgress().doOnSubscribe {
                startTime = System.currentTimeMillis()
            }.doOnComplete {
                // transactionCount is always the literal "all".
                analyticsCollector.trackEventWithSegmentation(AnalyticsEvent.CategorySavedCategorization.toString(),
                        hashMapOf("transactionCount" to "all",
                                "number" to numberOfTransactions.toString(),
                                "duration" to (System.currentTimeMillis() - startTime).toString()))
            }
        }
        return updateObservable
    }
}
