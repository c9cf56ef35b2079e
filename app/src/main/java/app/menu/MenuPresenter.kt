package app.menu

import android.view.Menu
import android.view.MenuItem

/**
 * Main menu presenter.
 * Responsible for:
 * - Catching menu actions and mapping them into general app actions;
 * - Catching search queries;
 * - Disposing the menu state subscription;
 * - Provides methods for changing presented menu actions titles;
 * - Handles menu visibility hiding, showing regarding current state of presented UI.
 * @param <StateType> Type of state processed by presenter.
 * @see Menu
 * @see MenuItem
 * @see BaseMenuPresenter
 */
interface MenuPresenter<StateType> : MenuStateView<StateType> {

    /**
     * Needs to be called to dispose the menu state subscription.
     */
    fun dispose()

    /**
     * Attaches the menu that states and titles are rendered into.
     * @param menu System menu
     * @see Menu
     */
    fun attachMenu(menu: Menu?)

    /**
     * Catching native actions that processing by presenter.
     * @param item Menu item
     */
    fun onMenuItemSelected(item: MenuItem): Boolean

    /**
     * Publishes the search query to the search events.
     */
    fun setSearch(searchString: String)
}
