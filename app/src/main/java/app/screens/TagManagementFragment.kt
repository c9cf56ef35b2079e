/*
 * Shows the user's tags and opens the transaction list for a chosen tag. onCreate runs injection,
 * and onViewCreated then uses tagsMenuController both as the screen's menu handler and as the
 * presenter's menu, so menu events and the presenter share one controller. TransitionListener
 * closes the screen on the close string and, for a manual-tag action, replaces the screen with a
 * transaction list filtered to that tag.
 */
package app.screens

import android.os.Bundle
import android.view.View
import app.data.model.Category2
import app.menu.SelectionMenuController
import app.navigation2.Navigator
import app.presenter.TagManagementPresenter
import app.transaction.filter.TagsTransactionFilter
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.model.ActionItem
import de.veldadex.ui.view.TagManagementView
import de.veldadex.ui.view.TransactionListView2
import de.veldadex.util.LocalizedStrings.ReportStrings

class TagManagementFragment : BaseScreen<TagManagementPresenter>() {

    override val layoutResId: Int = R.layout.tag_management_screen

    override val menuResId: Int = R.menu.menu_tags_management

    /**
     * Not assigned in this class; it must be set before onViewCreated reads it, otherwise Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tagsMenuController: SelectionMenuController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        title = ReportStrings.tagsCardTitle()

        setHomeAsUpEnabled(true)

        menuHandler = tagsMenuController

        presenter = TagManagementPresenter(
                requireView().findViewById<TagManagementView>(ViewIds.tag_management_view),
                TransitionListener(),
                tagsMenuController,
                getPresenterState(savedInstanceState),
                injector)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.component.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private inner class TransitionListener : Navigator {

        override fun navigate(transition: Any?) {
            when (transition) {
                is String -> {
                    if ("NAVIGATE_CLOSE" == transition) {
                        navigationHost?.replaceCurrent()
                    } else {
                        // Any other string is treated as a programming error and crashes.
                        throw IllegalStateException("Unknown TagManagementScreenNavigator transition: $transition")
                    }
                }
                is ActionItem<*> -> {
                    // Only MANUAL_TAG actions navigate; all other action types, and transitions
                    // that are neither String nor ActionItem, are ignored.
                    when (transition.actionEnum) {
                        ActionItem.ActionType.MANUAL_TAG -> {
                            // The action's value is assumed to be a Category2; any other type
                            // throws ClassCastException.
                            val category = transition.value as Category2
                            // The filter list holds just this category's id, and the screen type
                            // and the category's name are passed alongside it.
                            TransactionListFragment.start(NavigationContexts().ReplaceNavigation(),
                                    TagsTransactionFilter(listOf(category.id)),
                                    TransactionListView2.ScreenType.TAG_TRANSACTIONS,
                                    (transition.value as Category2).name)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    companion object {

        fun open(navigationContext: NavigationContext) {
            BaseScreen.NAVIGATOR.navigate(navigationContext, TagManagementFragment::class.java)
        }
    }
}
