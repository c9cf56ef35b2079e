/*
 * Lets the user choose where to move a category and returns the choice to the caller. open()
 * stores the category id under a key that onViewCreated reads back and passes to the presenter,
 * along with the toolbar, an AddBudgetMenu and NavigationListener. The listener turns a close
 * string into a cancelled result and a Pair into an OK result that carries the pair.
 */
package app.screens

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.menu.AddBudgetMenu
import app.menu.ToolbarPresenter
import app.navigation2.Navigator
import app.presenter.CategoryMovePickerPresenter
import app.util.argumentOrDefault
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.view.CategoryMovePickerView
import java.io.Serializable

class CategoryMovePickerFragment : BaseScreen<CategoryMovePickerPresenter>() {

    override val layoutResId: Int = R.layout.category_move_picker_screen
    override val menuResId: Int = R.menu.menu_category_picker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must match the one open() writes.
        val categoryId by argumentOrDefault("CATEGORY_PICKER_MOVE_ID", "")

        // refreshHandler must be a ToolbarPresenter or the cast throws; also() makes menuHandler
        // and the presenter share one AddBudgetMenu instance.
        presenter = CategoryMovePickerPresenter(
            requireView().findViewById<CategoryMovePickerView>(ViewIds.category_move_picker_view),
            refreshHandler as ToolbarPresenter,
            AddBudgetMenu().also { this.menuHandler = it },
            NavigationListener(),
            analyticsCollector,
            categoryId,
            injector,
            getPresenterState(savedInstanceState)
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class NavigationListener : Navigator {
        /**
         * navigate to given transition.
         *
         * @param transition transition describing the next view of the navigation.
         */
        override fun navigate(transition: Any?) {

            when(transition) {
                is String -> {
                    // Strings other than NAVIGATE_CLOSE are ignored here, as are transition types
                    // other than String and Pair.
                    if (transition == "NAVIGATE_CLOSE") {
                        navigationHost?.openCurrentForResult(Activity.RESULT_CANCELED)
                    }
                }
                is Pair<*,*> -> {
                    val bundle = Bundle().apply {
                        // kotlin.Pair is Serializable, so the whole pair is stored under one key;
                        // both of its values must be serializable too for the bundle to be
                        // written.
                        putSerializable("CATEGORY_MOVE_PICKER_DATA", transition as Serializable)
                    }
                    navigationHost?.openCurrentForResult(Activity.RESULT_OK, bundle)
                }
            }
        }
    }

    companion object {
        fun open(navigationContext: NavigationContext, categoryId: String) {

            val args = Bundle().apply {
                putString("CATEGORY_PICKER_MOVE_ID", categoryId)
            }

            BaseScreen.NAVIGATOR.navigate(navigationContext, CategoryMovePickerFragment::class.java, args)
        }
    }
}
