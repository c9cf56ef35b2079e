/*
 * Shows a preview of how transactions would be categorized and lets the user finish or cancel it.
 * open serializes a CategorizationPreviewNavigationModel into the bundle, and onCreate injects the
 * two interactors. onViewCreated reads the model back, creates a void menu presenter and hands
 * everything to CategorizationPreviewPresenter. The presenter's navigation requests come back
 * through NavigationListener, which opens a transaction's details or closes the screen with a
 * cancelled or OK result.
 */
package app.screens

import android.os.Bundle
import android.view.View
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import app.presenter.CategorizationPreviewNavigationModel
import app.presenter.CategorizationPreviewPresenter
import app.menu.BaseVoidMenuPresenter
import app.navigation2.Navigator
import app.util.argument
import de.veldadex.kernel.banking.PreviewTransaction
import de.veldadex.ui.interactor.CategoryEditInteractor
import de.veldadex.ui.interactor.UpdateRulesAndCategorizeInteractor
import de.veldadex.ui.view.CategorizationPreviewView
import de.veldadex.util.LocalizedStrings
import javax.inject.Inject

class CategorizationPreviewFragment : BaseScreen<CategorizationPreviewPresenter>() {

  @Inject
  lateinit var editCategoryProcessUseCase: CategoryEditInteractor

  @Inject
  lateinit var updateRulesAndCategorizeTransactionsUseCase: UpdateRulesAndCategorizeInteractor

  override val layoutResId: Int get() {
    return R.layout.activity_categorization_preview
  }

  override val menuResId: Int get() {
    return R.menu.menu_categorization_preview
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Application.component.inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    title = LocalizedStrings.CategorizationStrings.previewTitle()

    // arguments
    val navigationModel by argument<CategorizationPreviewNavigationModel>("CATEGORIZATION_PREVIEW_NAVIGATION_MODEL_EXTRA")

    // view elements
    val categorizationPreviewView: CategorizationPreviewView = (view.findViewById(ViewIds.categorization_preview_view) as CategorizationPreviewView)

    // navigation
    val navigator = NavigationListener()

    // saved state
    val savedState = getPresenterState(savedInstanceState)

    // create child presenters
    val menuHandler = BaseVoidMenuPresenter()
    // The same instance is stored in the screen's menuHandler field and passed to the presenter as
    // menuController, so both see one menu.
    this.menuHandler = menuHandler

    // Read once here so the presenter receives the screen's blocking indicator rather than
    // building its own.
    val loadingIndicatorManager = blockingScreenLoadingIndicatorManager

    // presenter set up
    presenter = CategorizationPreviewPresenter(categorizationPreviewView,
        navigator,
        editCategoryProcessUseCase,
        analyticsCollector,
        infoAlertQueue,
        updateRulesAndCategorizeTransactionsUseCase,
        navigationModel = navigationModel!!,
        menuController = menuHandler,
        blockingScreenLoadingIndicatorManager = loadingIndicatorManager,
        state = savedState,
        session = injector)
  }

  private inner class NavigationListener : Navigator {

    override fun navigate(navigationModel: Any?) {
      // Anything that is neither a PreviewTransaction nor a String is ignored, as are strings
      // other than the two commands.
      when (navigationModel) {
        is PreviewTransaction -> {
          // Only the databaseId of the tapped preview transaction is carried over to the details
          // screen, which replaces this one.
          TransactionDetailsFragment.navigate(NavigationContexts().ReplaceNavigation(), navigationModel.databaseId, false, true)
        }
        is String -> {
          if (navigationModel == "NAVIGATE_CLOSE") {
            // Close returns RESULT_CANCELED and done returns RESULT_OK to the screen that opened
            // this one for a result. With no host attached, neither call happens.
            navigationHost?.openCurrentForResult(android.app.Activity.RESULT_CANCELED)
          } else if (navigationModel == "NAVIGATE_DONE") {
            navigationHost?.openCurrentForResult(android.app.Activity.RESULT_OK)
          }
        }
      }
    }
  }

  companion object {
    fun open(navigationContext: NavigationContext, categorizationPreviewNavigationModel: CategorizationPreviewNavigationModel) {
      val bundle = Bundle()
      // The model must be Serializable to travel in the bundle that onViewCreated reads with the
      // same key.
      bundle.putSerializable("CATEGORIZATION_PREVIEW_NAVIGATION_MODEL_EXTRA",
              categorizationPreviewNavigationModel)
      BaseScreen.navigateTo(navigationContext, CategorizationPreviewFragment::class.java, bundle)
    }
  }
}
