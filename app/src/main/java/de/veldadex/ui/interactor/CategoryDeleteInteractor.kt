/*
 * Runs the dialog flow for deleting a category, then applies the chosen deletion to the stored
 * data. deleteCategoryById looks the category up and picks a path from its subcategories and
 * transactions. It chains up to three alert dialogs through callbacks, and each answered path ends
 * by emitting one CategoryDeletionResult. The answers are packed into a DeleteCategoryParam whose
 * CategoryDeleteType says what happens to subcategories and transactions. deleteCategory reads
 * that param inside RealmWriter.write. It reassigns or clears transactions, reparents or
 * recursively deletes subcategories, records an analytics event and removes the category; execute
 * applies a param returned earlier with OnHold.
 */
package de.veldadex.ui.interactor

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.data.model.Category3 as Category
import app.account.offline.RealmWriter
import app.account.offline.TransactionScope
import app.persistence.createSingle
import app.di.presenters.AlertQueue
import app.util.categoryRepository
import app.util.deepTransactions
import app.util.isNotNullOrEmpty
import app.util.isNullOrEmpty
import app.util.isTopLevel
import app.util.subcategories
import app.util.transactions
import app.util.treePath
import de.veldadex.util.queue.InstanceFactory
import de.veldadex.util.LocalizedStrings.GenericStrings as CommonStrings
import de.veldadex.util.LocalizedStrings
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable

class CategoryDeleteInteractor(
    private val alertQueue: AlertQueue,
    private val analyticsCollector: AnalyticsTracker
) : ParameterizedInteractor<CategoryDeleteInteractor.DeleteCategoryParam, CategoryDeleteInteractor.CategoryDeleteType>() {

    init {
        val actionType = CategoryActionUseCase.CategoryAction.DELETE_CATEGORY
    }

    /**
     * Chosen in the subcategory dialog: MoveUp reparents the direct children to the deleted
     * category's parent, while DeleteAlso deletes them recursively with the same transaction
     * choice.
     */
    enum class SubcategoryAction {
        MoveUp, DeleteAlso;
    }

    /**
     * Chosen in the transactions dialog: MoveUp assigns the affected transactions to the parent
     * category and Uncategorize clears their category. A null value in CategoryDeleteType is
     * handled the same as Uncategorize.
     */
    enum class TransactionsAction {
        MoveUp, Uncategorize;
    }

    /**
     * Cancel when any dialog is dismissed or skipped, Success when deletion was requested, and
     * OnHold when the user confirmed but shouldDelete was false, so the caller receives the param
     * without anything being deleted.
     */
    enum class DeletionState {
        Cancel, Success, OnHold;
    }

    /**
     * postponeStatusData is read as a CategoryDeleteType by deleteCategory; any other type or null
     * means no subcategory action and uncategorized transactions.
     */
    data class DeleteCategoryParam(
        val categoryId: String,
        override val postponeStatusData: CategoryActionUseCase.CategoryActionResponse?
    ) : CategoryActionUseCase.CategoryActionRequest, Serializable

    /**
     * Either field may be null. A null subcategoriesType handles the transactions of the whole
     * subtree, and a null transactionsType clears the category of the affected transactions.
     */
    data class CategoryDeleteType(
        val subcategoriesType: CategoryDeleteInteractor.SubcategoryAction?,
        val transactionsType: CategoryDeleteInteractor.TransactionsAction?
    ) : CategoryActionUseCase.CategoryActionResponse

    data class CategoryDeletionResult(
        val categoryDeletionState: DeletionState,
        val deleteCategoryParam: DeleteCategoryParam? = null
    )

    /**
     * The cast happens outside the Single, so a request that is not a DeleteCategoryParam throws
     * ClassCastException from execute itself. Deletion runs synchronously in the source, and then
     * InstanceFactory.DEFAULT() is emitted.
     */
    override fun execute(params: CategoryActionUseCase.CategoryActionRequest): Flowable<InstanceFactory> {
        val param = params as DeleteCategoryParam
        return createSingle<InstanceFactory> { _, emitter ->
            deleteCategory(param)
            emitter.onSuccess(InstanceFactory.DEFAULT())
        }.toFlowable()
    }

    /**
     * shouldDelete true deletes as soon as the user confirms, while false only returns the choices
     * with OnHold. A category that is not found still gets the plain dialog, and confirming it
     * emits a null param and deletes nothing.
     */
    fun deleteCategoryById(
        categoryId: String,
        isSubcategory: Boolean,
        shouldDelete: Boolean
    ): Single<CategoryDeletionResult> {
        return createSingle<CategoryDeletionResult> { database, emitter ->
            (database.categoryRepository().findById(categoryId)).let {
                if (it != null) {
                    // The plain confirm dialog is enough when there are no subcategories and
                    // either no direct transactions or the category is top-level. For example, a
                    // top-level category with 12 transactions and no children goes here; its param
                    // has no CategoryDeleteType, so deleteCategory clears the category of all 12.
                    if (((it.transactions().isEmpty() || it.isTopLevel()) && it.subcategories.isNullOrEmpty())) {
                        showDeleteDialog(category = it, isSubcategory = isSubcategory, shouldDelete = shouldDelete, emitter = emitter)
                    } else {
                        routeDeletion(category = it, shouldDelete = shouldDelete, emitter = emitter)
                    }
                } else {
                    showDeleteDialog(isSubcategory = isSubcategory, shouldDelete = shouldDelete, emitter = emitter)
                }
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    private fun routeDeletion(
        category: Category,
        shouldDelete: Boolean,
        emitter: SingleEmitter<CategoryDeletionResult>
    ) {
        // This is reached only when the category has subcategories, or when it has direct
        // transactions and is not top-level. Without subcategories only the transactions question
        // is asked, and the subcategory action stays null.
        if (category.transactions().isNotNullOrEmpty() && category.subcategories.isNullOrEmpty()) {
            deleteWithSubcategoryType(category, shouldDelete, emitter, null)
        } else {
            askSubcategoryAction(category, shouldDelete, emitter)
        }
    }

    private fun askSubcategoryAction(
        category: Category,
        shouldDelete: Boolean,
        emitter: SingleEmitter<CategoryDeletionResult>
    ) {
        showSubcategoryConfirmation(category) { moveUp ->
            if (moveUp != null) {
                val subcategoryType = if (moveUp) SubcategoryAction.MoveUp else SubcategoryAction.DeleteAlso
                // The transactions question is skipped in three cases: the subtree has no
                // transactions, the category has no direct transactions while its children are
                // moved up, or the category is top-level. The param then carries a null
                // transactions action, so affected transactions get their category cleared.
                if (category.deepTransactions().isEmpty() || ((category.transactions().isEmpty() && subcategoryType == SubcategoryAction.MoveUp) || category.isTopLevel())) {
                    val nextStepParam = DeleteCategoryParam(category.id, CategoryDeleteType(subcategoryType, null))
                    emitDeletionResult(category, shouldDelete, emitter, nextStepParam)
                } else {
                    deleteWithSubcategoryType(category, shouldDelete, emitter, subcategoryType)
                }
            } else {
                // The neutral cancel button reports null and ends the flow with Cancel.
                emitter.onSuccess(CategoryDeletionResult(DeletionState.Cancel))
            }
        }
    }

    private fun deleteWithSubcategoryType(
        category: Category,
        shouldDelete: Boolean,
        emitter: SingleEmitter<CategoryDeletionResult>,
        subcategoryType: SubcategoryAction?
    ) {
        showTransactionsConfirmation(category) { moveUp ->
            if (moveUp != null) {
                val transactionType = if (moveUp) TransactionsAction.MoveUp else TransactionsAction.Uncategorize
                // Keeps the subcategory answer from the previous dialog, or null when
                // routeDeletion came here directly.
                val nextStepParam = DeleteCategoryParam(category.id, CategoryDeleteType(subcategoryType, transactionType))
                emitDeletionResult(category, shouldDelete, emitter, nextStepParam)
            } else {
                emitter.onSuccess(CategoryDeletionResult(DeletionState.Cancel))
            }
        }
    }

    private fun emitDeletionResult(
        category: Category?,
        shouldDelete: Boolean,
        emitter: SingleEmitter<CategoryDeletionResult>,
        param: DeleteCategoryParam?
    ) {
        // Deletion needs a found category, a built param and shouldDelete. The emitted state
        // depends only on shouldDelete, so the not-found path from the plain dialog still reports
        // Success.
        if (category != null && param != null && shouldDelete) {
            deleteCategory(param)
        }
        emitter.onSuccess(CategoryDeletionResult(if (shouldDelete) DeletionState.Success else DeletionState.OnHold, param))
    }

    private fun showDeleteDialog(
        category: Category? = null,
        isSubcategory: Boolean,
        shouldDelete: Boolean,
        emitter: SingleEmitter<CategoryDeletionResult>
    ) {
        // Confirming builds a param without CategoryDeleteType, which deleteCategory handles by
        // clearing the category of every transaction in the subtree.
        val positiveFun = {
            emitDeletionResult(category, shouldDelete, emitter, category?.let { DeleteCategoryParam(it.id, null) })
        }
        val dismissFun = { emitter.onSuccess(CategoryDeletionResult(DeletionState.Cancel)) }
        val title = if (isSubcategory) {
            LocalizedStrings.DeleteCategoryAlertsStrings.subcategoryAlertTitle()
        } else {
            LocalizedStrings.DeleteCategoryAlertsStrings.alertTitle()
        }
        
        val message = if (isSubcategory) {
            LocalizedStrings.DeleteCategoryAlertsStrings.subcategoryAlertMessage()
        } else {
            // A missing category puts an empty name into the message.
            LocalizedStrings.DeleteCategoryAlertsStrings.alertMessageWithCategoryName(category?.name ?: "")
        }
        
        val positiveText = CommonStrings.delete()
        val negativeText = CommonStrings.cancel()
        val infoData = AlertQueue.InfoAlertData(title, message, positiveText, negativeText)
        alertQueue.showAlert(AlertQueue.InfoAlert(positiveButtonAction = positiveFun, negativeButtonAction = dismissFun, infoAlertData = infoData))
    }

    private fun showSubcategoryConfirmation(category: Category?, callback: (Boolean?) -> Unit) {
        val title = LocalizedStrings.DeleteCategoryAlertsStrings.subcategoriesTitle()
        val message = LocalizedStrings.DeleteCategoryAlertsStrings.subcategoryAlertMessageWithCategoryName(category?.name ?: "")
        showConfirmDialog(
            title,
            message,
            LocalizedStrings.DeleteCategoryAlertsStrings.subcategoriesMoveUpButton(),
            LocalizedStrings.DeleteCategoryAlertsStrings.subcategoriesDeleteAlsoButton(),
            callback
        )
    }

    private fun showTransactionsConfirmation(category: Category?, callback: (Boolean?) -> Unit) {
        val title = LocalizedStrings.DeleteCategoryAlertsStrings.transactionsTitle()
        // The template receives the category name three times plus the parent's name, which is
        // empty when there is no parent.
        val message = LocalizedStrings.DeleteCategoryAlertsStrings.transactionsMessageWithCategories(
            category?.name ?: "", category?.name ?: "", category?.name ?: "", category?.parent?.name ?: ""
        )
        showConfirmDialog(
            title,
            message,
            LocalizedStrings.DeleteCategoryAlertsStrings.transactionsMoveUpButton(category?.parent?.name ?: ""),
            LocalizedStrings.DeleteCategoryAlertsStrings.transactionsUncategorizeButton(),
            callback
        )
    }

    /**
     * Maps the buttons to a three-way answer. Positive gives true (the first option, such as move
     * up), negative gives false (the second option), and the neutral cancel button gives null,
     * which callers treat as Cancel.
     */
    private fun showConfirmDialog(title: String, message: String, positiveText: String, negativeText: String, callback: (Boolean?) -> Unit) {
        val positiveFun = { callback(true) }
        val dismissFun = { callback(false) }
        val skipFun = { callback(null) }
        val skipButtonText = CommonStrings.cancel()
        val infoData = AlertQueue.InfoAlertData(title, message, positiveText, negativeText, skipButtonText)
        alertQueue.showAlert(AlertQueue.InfoAlert(positiveButtonAction = positiveFun, negativeButtonAction = dismissFun, neutralButtonAction = skipFun, infoAlertData = infoData))
    }

    /**
     * The level sent to analytics is the size of the category's tree path, taken just before the
     * category is deleted.
     */
    private fun recordDeletionEvent(treePathSize: Int) {
        analyticsCollector.trackEventWithSegmentation(
            AnalyticsEvent.CategoryEvent.toString(),
            mapOf("action" to "delete", "level" to treePathSize.toString())
        )
    }

    /**
     * Categories that findById no longer returns are skipped. Under DeleteAlso each child goes
     * through this method again with the same CategoryDeleteType, so deeper descendants are
     * deleted the same way.
     */
    fun deleteCategory(deleteCategoryParam: DeleteCategoryParam) {
        RealmWriter.write { session ->
            val postponeStatusData = deleteCategoryParam.postponeStatusData as? CategoryDeleteType
            session.database.categoryRepository().findById(deleteCategoryParam.categoryId)?.also { category ->
                when (postponeStatusData?.subcategoriesType) {
                    // With no subcategory action, the transactions of the whole subtree are
                    // handled, deep ones included.
                    null -> applyTransactionAction(category, true, postponeStatusData?.transactionsType, session)
                    // Children are reparented to this category's parent first. Only the category's
                    // own transactions are then handled, because fetchDeep is false.
                    SubcategoryAction.MoveUp -> {
                        category.categories?.forEach {
                            it.parent = category.parent
                            session.update(it)
                        }
                        applyTransactionAction(category, false, postponeStatusData?.transactionsType, session)
                    }
                    SubcategoryAction.DeleteAlso -> {
                        // Transactions of the whole subtree are handled before the children are
                        // deleted one by one.
                        applyTransactionAction(category, true, postponeStatusData?.transactionsType, session)
                        category.categories?.forEach {
                            deleteCategory(DeleteCategoryParam(it.id, deleteCategoryParam.postponeStatusData))
                        }
                    }
                }
                recordDeletionEvent(category.treePath().size)
                session.delete(category)
            }
        }
    }

    /**
     * fetchDeep chooses between the subtree's transactions and only the category's own. A null
     * action and Uncategorize both set the category to null, while MoveUp assigns category.parent.
     * Each changed transaction is passed to session.update.
     */
    private fun applyTransactionAction(category: Category, fetchDeep: Boolean, transactionsType: TransactionsAction?, session: TransactionScope) {
        val transactions = if (fetchDeep) {
            category.deepTransactions()
        } else {
            category.transactions()
        }
        return when (transactionsType) {
            null -> { transactions.forEach {
                it.category = null
                session.update(it)
            }}
            TransactionsAction.MoveUp -> { transactions.forEach {
                it.category = category.parent
                session.update(it)
            }}
            TransactionsAction.Uncategorize -> { transactions.forEach {
                it.category = null
                session.update(it)
            } }
        }
    }

}
