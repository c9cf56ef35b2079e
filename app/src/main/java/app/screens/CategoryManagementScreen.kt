/*
 * Shows category management, builds its presenter with the interactors it needs, and routes every
 * navigation request through one event handler. The presenter and the search menu pass targets to
 * CategoryManagementEventHandler, which dispatches on the target's type: transaction filter,
 * category, navigation model, string or file. Two picker screens are started with request codes.
 * Their results come back through onActivityResult, which either asks the presenter to move a
 * category or feeds the returned model back into the same handler. Injection in onCreate must run
 * before onViewCreated reads the lateinit fields.
 */
package app.screens

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.core.view.MenuItemCompat
import app.analytics.AnalyticsEvent
import app.data.model.Category3
import app.menu.HelpMenu
import app.model.CategoryNavigationModel
import app.navigation2.Navigator
import app.presenter.CategoryManagementPresenter
import app.transaction.filter.TransactionFilter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.CategoryV3MigrationUseCase
import de.veldadex.ui.interactor.CreateCategoryInteractor
import de.veldadex.ui.interactor.TestMenuInteractor
import de.veldadex.ui.view.CategoryManagementView
import de.veldadex.ui.view.CategorySelectionView2
import de.veldadex.ui.view.TransactionListView2
import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.util.LocalizedStrings.CategoryManagementStrings
import de.veldadex.util.configuration.AppConfigAccessor
import java.io.File

class CategoryManagementScreen : BaseScreen<CategoryManagementPresenter>() {

    companion object CategoryManagementNavigator {
        /**
         * Each request code pairs a started picker with its branch in onActivityResult, so the two
         * values must stay distinct.
         */
        private val REQUEST_CATEGORY_MOVE_FILTER = 1234
        private val SELECT_CATEGORIES_REQUEST_CODE = 2222

        /**
         * Intent extra keys under which the picker screens return their results.
         */
        private val KEY_CATEGORY_SELECTION_DATA = "SELECTED_CATEGORIES"
        private val KEY_CATEGORY_MOVE_PICKER_DATA = "CATEGORY_MOVE_PICKER_DATA"

        fun showCategoryManagement(context: NavigationContext) {
            BaseScreen.navigate(context, CategoryManagementScreen::class.java)
        }
    }

    override val layoutResId: Int
        get() = R.layout.category_management_screen

    override val menuResId: Int
        get() = R.menu.menu_category_management

    /**
     * Created together with the screen, so onActivityResult and the search menu can reach it
     * independently of the presenter.
     */
    private val eventHandler: CategoryManagementEventHandler = CategoryManagementEventHandler()

    lateinit var appConfiguration: AppConfigAccessor

    lateinit var resetToLegacyCategoriesUseCase: CategoryV3MigrationUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Forces the options menu to be rebuilt each time the screen returns to the foreground.
        activity!!.invalidateOptionsMenu()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHomeAsUpEnabled(true)
        title = CategoryManagementStrings.title()

        analyticsCollector.trackEvent(AnalyticsEvent.CategoryManagementOpened.toString())

        // The same view is looked up twice: once as the presenter's view and once for the Context
        // of TestMenuInteractor. The HelpMenu is stored in menuHandler inside the same expression,
        // so the menu and the presenter share one instance. The help URL is read from
        // appConfiguration, which must already be injected.
        presenter = (
                CategoryManagementPresenter(view.findViewById(ViewIds.category_management_view),
                        CreateCategoryInteractor(analyticsCollector),
                        TestMenuInteractor(infoAlertQueue, infoToastQueue, view.findViewById<CategoryManagementView>(ViewIds.category_management_view).context, blockingScreenLoadingIndicatorManager),
                        resetToLegacyCategoriesUseCase,
                        eventHandler,
                        HelpMenu().also { menuHandler = it },
                        analyticsCollector,
                        infoAlertQueue,
                        infoToastQueue,
                        openUrlPipe,
                        appConfiguration.getCategoryManagementHelpUrl(),
                        blockingScreenLoadingIndicatorManager,
                        injector)
        )
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Each branch needs both a matching request code and RESULT_OK. Cancelled pickers and
        // unknown codes do nothing beyond the base call. A null intent or a missing extra makes
        // the cast of null throw.
        if (requestCode == REQUEST_CATEGORY_MOVE_FILTER && resultCode == Activity.RESULT_OK) {
            val data: Pair<String, String> =
                    intent?.getSerializableExtra(KEY_CATEGORY_MOVE_PICKER_DATA) as Pair<String, String>
            // Reads the presenter once; if it is still null, the move is skipped.
            val presenter = presenter
            presenter?.moveCategory(data.first, data.second)

        } else if (requestCode == SELECT_CATEGORIES_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val data: CategoryNavigationModel =
                    intent?.getSerializableExtra(KEY_CATEGORY_SELECTION_DATA) as CategoryNavigationModel
            // Reuses the event handler, so a returned model opens CategoryDetailsScreen only when
            // it holds a categoryId.
            eventHandler.navigate(data)
        }
    }

    override fun onSearchMenuItemReady(menuItem: MenuItem, searchManager: SearchManager, menu: Menu) {

        (MenuItemCompat.getActionView(menuItem) as SearchView).apply {
            // Shows the search field expanded instead of as an icon.
            isIconified = false
            setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
            menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    // Expanding the search item does not search on this screen. It opens the
                    // category selection picker instead and returns true so the expansion
                    // proceeds.
                    eventHandler.navigate("NAVIGATE_TO_CATEGORY_SELECTION_PICKER")
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    return true
                }
            })

        }
    }

    private inner class CategoryManagementEventHandler : Navigator {
        override fun navigate(target: Any?) {
            // Dispatches on runtime type. A target that matches no branch, including null, is
            // ignored. Every branch that navigates uses a ReplaceNavigation context.
            when (target) {
                is TransactionFilter -> TransactionListFragment.start(NavigationContexts().ReplaceNavigation(),
                        target,
                        TransactionListView2.ScreenType.UNCATEGORIZED_TRANSACTIONS,
                        "")
                is Category3 -> CategoryDetailsScreen.launch(NavigationContexts().ReplaceNavigation(), target.identifier)
                is CategoryNavigationModel -> {
                    // A model without a categoryId opens nothing.
                    target.categoryId?.let {
                        CategoryDetailsScreen.launch(NavigationContexts().ReplaceNavigation(), it)
                    }
                }
                is String -> when (target) {
                    "NAVIGATE_TO_CATEGORY_SELECTION_PICKER" -> {
                        // Started with SELECT_CATEGORIES_REQUEST_CODE so its result lands in the
                        // second branch of onActivityResult. The pending transition is then set to
                        // zero so the picker appears without animation.
                        CategorySelectionScreen.launchWithModel(NavigationContexts().ReplaceNavigation(requestCode = SELECT_CATEGORIES_REQUEST_CODE), CategoryNavigationModel(), CategorySelectionView2.CategorySelectionMode.CategorySearchSelection)
                        activity!!.overridePendingTransition(0, 0)
                    }
                    else -> {
                        // Any other string is passed on to the move picker. That picker's result
                        // returns under REQUEST_CATEGORY_MOVE_FILTER and leads to moveCategory.
                        CategoryMovePickerFragment.open(NavigationContexts().ReplaceNavigation(requestCode = REQUEST_CATEGORY_MOVE_FILTER), target)
                    }
                }
                is File -> {
                    val shareIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                        type = "application/json"
                        // The file is shared as a content URI from the app's FileProvider, with
                        // read permission granted to the receiver, rather than as a raw file path.
                        putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity!!, "com.norvonor.veldadex.android.provider", target))
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    // If no app can take the share, starting the chooser throws
                    // ActivityNotFoundException and an export-failed toast is shown instead.
                    try {
                        startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_chooser_title)))
                    } catch (e: ActivityNotFoundException) {
                        infoToastQueue.showInfoType(ToastView.MessageType.EXPORT_TO_FILE_FAILED)
                    }
                }
            }
        }
    }
}
