/*
 * Lets the user pick tags for a budget and sends the chosen set back to the screen that opened it.
 * open() stores the budget id and the current tags under fixed keys, the argument delegates read
 * them back, and onViewCreated hands them to the presenter together with the menu and
 * TagsSelectionListener. The listener ends the screen as cancelled on the close string, or as OK
 * when given a set of tag ids, which it returns in a bundle under the same key used for the input
 * tags.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.menu.AddingTagsDoneMenu
import app.navigation2.Navigator
import app.presenter.AddTagsIntoBudgetPresenter
import app.util.argument
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.AddTagsIntoBudgetView
import de.veldadex.util.LocalizedStrings.BudgetsStrings
import java.io.Serializable

class AddTagsIntoBudgetFragment : BaseScreen<AddTagsIntoBudgetPresenter>() {

    override val layoutResId: Int = R.layout.add_tags_into_budget_screen

    override val menuResId: Int = R.menu.menu_add_tags_into_budget

    /**
     * These keys must stay identical to the ones open() writes into the arguments bundle.
     */
    private val currentBudgetIdArg by argument<String>("CURRENT_EDITING_BUDGET_ID")
    private val selectedTagsArg by argument<List<String>>("SELECTED_TAGS_FOR_BUDGET")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the presenter is built, because the constructor call below casts menuHandler
        // back to AddingTagsDoneMenu.
        menuHandler = AddingTagsDoneMenu()

        title = BudgetsStrings.addCategoriesAndTagsViewTitle()

        val addTagsIntoBudgetView = contentView.findViewById<AddTagsIntoBudgetView>(ViewIds.add_tags_into_budget_view)

        presenter = AddTagsIntoBudgetPresenter(
            addTagsIntoBudgetView,
            TagsSelectionListener(),
            menuHandler as AddingTagsDoneMenu,
            getPresenterState(savedInstanceState),
            getCurrentEditingBudgetId(),
            getSelectedTags(),
            injector
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getCurrentEditingBudgetId(): String? {
        return currentBudgetIdArg
    }

    fun getSelectedTags(): List<String>? {
        return selectedTagsArg
    }

    private inner class TagsSelectionListener : Navigator {

        /**
         * navigate to given transition.
         *
         * @param transition transition describing the next view of the navigation.
         */
        override fun navigate(transition: Any?) {
            // Only String and Set transitions are handled; any other type, including null, falls
            // through the when and does nothing.
            transition.let {
                when (it) {
                    is String -> {
                        val transitionString = it
                        if (transitionString == "NAVIGATE_CLOSE") navigationHost?.openCurrentForResult(Activity.RESULT_CANCELED)
                        else {
                            throw IllegalStateException("Unknown AddTagsIntoBudget transition: " + transitionString)
                        }
                    }
                    is Set<*> -> {
                        // Copied into an ArrayList because ArrayList is Serializable, as
                        // putSerializable requires; the cast is unchecked, so wrong element types
                        // are not caught here.
                        val budgetTagIds = ArrayList(it as Set<String?>)
                        val result = Bundle()
                        result.putSerializable("SELECTED_TAGS_FOR_BUDGET", budgetTagIds)
                        navigationHost?.openCurrentForResult(Activity.RESULT_OK, result)
                    }
                }

            }
        }
    }

    companion object {
        fun open(navigationContext: NavigationContext, budgetId: String?, selectedTags: List<String>?) {
            val args = Bundle()
            args.putString("CURRENT_EDITING_BUDGET_ID", budgetId)
            // If the list is not Serializable, as? yields null and null is stored under the key.
            args.putSerializable("SELECTED_TAGS_FOR_BUDGET", selectedTags as? Serializable)
            BaseScreen.NAVIGATOR.navigate(navigationContext, AddTagsIntoBudgetFragment::class.java, args)
        }
    }
}
