/*
 * Shows a preview of how transactions would be categorized after a category's rules are edited,
 * and saves those edits. The selected filter is kept in serializable state and also feeds a
 * BehaviorProcessor. Each new filter value is mapped to previewCategorization, and the result is
 * pushed to the view. On every resume the presenter restores the filter, sets the save menu title
 * and shows the edited category name, then binds its streams. Pressing save queues an
 * UPDATE_RULES_AND_CATEGORIZE_TRANSACTIONS status with the edits held in the navigation model,
 * then calls runWithLoading with a callback that navigates to NAVIGATE_DONE.
 */
package app.presenter

import app.analytics.AnalyticsTracker
import app.backup.RealmWriter
import app.data.model.Category3
import app.data.model.Transaction2
import app.injection.factories.ProgressIndicator
import app.di.presenters.AlertQueue
import app.menu.BaseVoidMenuPresenter
import app.menu.BaseMenuPresenter.MenuAction.ACTION_SAVE
import app.navigation2.Navigator
import app.util.categoryRepository
import app.util.transactionRepository
import de.veldadex.kernel.banking.PreviewFilter
import de.veldadex.kernel.banking.PreviewTransaction
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction.RENAME_CATEGORY
import de.veldadex.ui.interactor.CategoryActionUseCase.CategoryAction.UPDATE_RULES_AND_CATEGORIZE_TRANSACTIONS
import de.veldadex.ui.interactor.CategoryActionsInteractor
import de.veldadex.ui.interactor.CategoryEditInteractor
import de.veldadex.ui.interactor.RenameCategoryInteractor.RenameCategoryParams
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor
import de.veldadex.ui.view.CategorizationPreviewView2
import de.veldadex.ui.view.CategorizationPreviewView2.CategorizationListener
import de.veldadex.util.LocalizedStrings.GenericStrings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import java.io.Serializable

class CategorizationPreviewPresenter(
  private val view: CategorizationPreviewView2,
  private val navigator: Navigator,
  private val editCategoryUseCase: CategoryEditInteractor,
  analyticsCollector: AnalyticsTracker,
  infoAlertQueue: AlertQueue,
  updateRulesAndCategorizeTransactionsUseCase: UpdateRulesAndCategorizeInteractor,
  private val navigationModel: CategorizationPreviewNavigationModel,
  private val menuController: BaseVoidMenuPresenter,
  blockingScreenLoadingIndicatorManager: ProgressIndicator,
  state: Serializable?,
  session: RealmWriter?
) : BasePresenter<CategorizationPreviewPresenter.CategorizationPreviewPresenterState>(session, state), CategorizationListener {

  /**
   * Holds only the chosen filter and falls back to ALL when no saved state exists.
   */
  data class CategorizationPreviewPresenterState(val selectedFilter: PreviewFilter = PreviewFilter.ALL) : Serializable {
    /**
     * Builds a new instance instead of changing this one, so updateState always receives a fresh
     * value.
     */
    fun withFilter(selectedFilter: PreviewFilter): CategorizationPreviewPresenterState = CategorizationPreviewPresenterState(selectedFilter)
  }

  override fun createInitialState() = CategorizationPreviewPresenterState()

  /**
   * Seeded with the restored or default filter, so binding loads a preview at once. A
   * BehaviorProcessor also replays its latest filter to the subscription made after each resume.
   */
  private val filterSubject = BehaviorProcessor.createDefault(getOrCreateState().selectedFilter)

  private val interactor = CategoryActionsInteractor(
    navigationModel,
    blockingScreenLoadingIndicatorManager,
    analyticsCollector,
    infoAlertQueue,
    updateRulesAndCategorizeTransactionsUseCase
  )

  init {
    view.setListener(this)
  }

  private fun bindFilterUpdates() {
    // The indicator turns on before each request and turns off when that request completes.
    val filterUpdated = filterSubject
      .doOnNext { view.setShouldShowIndicator(true) }
      .switchMap {
        // Because of switchMap, a newer filter cancels a preview that is still loading, so only
        // the latest filter's result reaches setPreview.
        editCategoryUseCase.previewCategorization(it)
          .observeOn(AndroidSchedulers.mainThread())
          .doOnComplete { view.setShouldShowIndicator(false) }
      }
      .observeOn(AndroidSchedulers.mainThread())

    // Disposed on pause and created again in onResume2, so subscriptions don't pile up across
    // resumes.
    disposeOnPause(filterUpdated.subscribeBy(onNext = { view.setPreview(it) }))

    disposeOnPause(menuController.actionEvents()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        // Collects every rule edit recorded in the navigation model into one status. Other
        // statuses, such as a pending rename, can already be queued beside it.
        interactor.addStatus(UpdateRulesAndCategorizeInteractor.UseCaseParam(navigationModel.editedCategoryId,
          navigationModel.editedSystemRuleIds,
          navigationModel.systemRulesToRemoveFromOtherCategory,
          navigationModel.editedCustomRules,
          navigationModel.customRulesChanged,
          navigationModel.categorizeFromTransaction), UPDATE_RULES_AND_CATEGORIZE_TRANSACTIONS)
        // Tied to destroy rather than pause, so leaving the screen during the save does not
        // dispose it.
        interactor.runWithLoading { navigator.navigate("NAVIGATE_DONE") }.let { disposeOnDestroy(it) }
      }
    )
  }

  override fun onFilterSelected(filter: PreviewFilter) {
    // The state is stored before the filter is emitted, so a restored presenter starts from the
    // filter the user last picked.
    updateState(getOrCreateState().withFilter(filter))
    filterSubject.onNext(filter)
    view.setSelectedFilter(filter)
  }

  override fun onTransactionSelected(previewTransaction: PreviewTransaction) {
    navigator.navigate(previewTransaction)
  }

  /**
   * Returns null when there is no session or the repository lookup yields nothing.
   */
  override fun getCategoryById(id: String): Category3? = session?.let { session ->
    categoryRepository(session)?.findById(id)
  }

  override fun getTransactionById(id: String): Transaction2? = session?.let { session ->
    transactionRepository(session)?.findById(id)
  }

  override fun onResume2() {
    super.onResume2()
    view.setSelectedFilter(getOrCreateState().selectedFilter)

    // The name falls back to the stored category name, and becomes null when there is no session.
    menuController.setActionTitle(GenericStrings.save(), ACTION_SAVE)
    // A pending rename takes precedence over the stored category name
    view.setEditedCategoryName(
      navigationModel.statuses.find { it.first == RENAME_CATEGORY }?.second?.let { (it as? RenameCategoryParams)?.categoryName } ?: session?.let { session ->
        categoryRepository(session)?.findById(navigationModel.editedCategoryId)?.name
      }
    )

    // Runs last, after the view is set up, and again on each resume because the pause disposed the
    // previous bindings.
    bindFilterUpdates()
  }
}
