/*
 * Drives an Android options menu from reactive state and turns item selections into MenuAction
 * events. States pushed through publishState land in a BehaviorProcessor that keeps the latest
 * one. attachMenu stores the menu and subscribes to that processor on the main thread, so every
 * state reaches the subclass's renderState, even one published before any menu exists. Selected
 * item ids are looked up in a fixed id table and emitted as actions. Titles set through
 * setActionTitle are written again onto each newly attached menu.
 */
package app.menu

import android.view.Menu
import android.view.MenuItem
import com.norvonor.veldadex.android.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

/**
 * Base implementation of main menu presenting.
 * Used for menu state updating and user action retrieving.
 * Based on rx.
 * @param <StateType> Type of state processed by presenter.
 * @see Menu
 * @see MenuItem
 * @see MenuPresenter
 */
abstract class BaseMenuPresenter<StateType> : MenuPresenter<StateType> {

    /**
     * Actions dispatched for selected menu items
     */
    enum class MenuAction {
        /**
         * Constants without ids in actionMenuIds, such as ACTION_SORT_GROUPS or ACTION_RESET,
         * reach actionEvents only when a subclass passes them to dispatchAction.
         */
        ACTION_OPEN_SEARCH,
        ACTION_OPEN_FILTER,
        ACTION_ADD_BUDGET,
        ACTION_ADD_CATEGORY,
        ACTION_CREATE_GROUP,
        ACTION_CREATE_FINANCIAL_PLAN,
        ACTION_DELETE_FINANCIAL_PLAN,
        ACTION_SORT_ACCOUNTS,
        ACTION_SORT_GROUPS,
        ACTION_OPEN_MANAGE_GROUPS,
        ACTION_OPEN_CONTRACTS_INBOX_SCREEN,
        ACTION_SET_ALL_READ,
        ACTION_OPEN_EDIT_MODE,
        ACTION_SAVE_CATEGORY,
        ACTION_OPEN_ACCOUNT_SETTINGS,
        ACTION_MARK_AS,
        ACTION_TAG,
        ACTION_CATEGORY,
        ACTION_DELETE,
        ACTION_SHARE,
        ACTION_EDIT_GROUP,
        ACTION_EDIT,
        ACTION_COUNTRY,
        ACTION_MERGE,
        ACTION_MUTE,
        ACTION_UNMUTE,
        ACTION_DONE,
        ACTION_TOGGLE_UNREAD_FILTER,
        ACTION_NEXT,
        ACTION_PREVIEW,
        ACTION_RESET,
        ACTION_RESET_PROTOCOLS,
        ACTION_LOCK,
        ACTION_HELP,
        ACTION_LATER,
        ACTION_LINK_ATTACHMENT,
        ACTION_CREATE_TICKET,
        ACTION_SAVE
    }

    /**
     * Last state handed to renderState, written on the main thread just before rendering; null
     * until the first state has been rendered.
     */
    var state: StateType? = null

    /**
     * Keeps the latest published state and replays it to each new subscription made by attachMenu.
     */
    private val stateSubject = BehaviorProcessor.create<StateType>()
    /**
     * Publish processors deliver only to current subscribers, so actions and queries emitted
     * before anyone subscribes are lost.
     */
    private val actionSubject = PublishProcessor.create<MenuAction>()
    private val searchSubject = PublishProcessor.create<String>()
    private val customTitles = mutableMapOf<Int, String>()
    private val menuSubject = PublishProcessor.create<Menu>()
    private var menuDisposable: Disposable? = null
    /**
     * Replaced only by attachMenu; it stays null until then and may be set to null by it.
     */
    var menu: Menu? = null
        private set

    /**
     * Ids per action; an id may appear under several actions, as action_save does under
     * ACTION_DONE and ACTION_SAVE.
     */
    private val actionMenuIds = mapOf(
            MenuAction.ACTION_OPEN_SEARCH to listOf(R.id.action_search),
            MenuAction.ACTION_OPEN_FILTER to listOf(R.id.action_filter, R.id.action_submenu_filter),
            MenuAction.ACTION_ADD_BUDGET to listOf(R.id.action_add_budget),
            MenuAction.ACTION_SET_ALL_READ to listOf(R.id.action_read_all),
            MenuAction.ACTION_OPEN_EDIT_MODE to listOf(R.id.action_edit_mode),
            MenuAction.ACTION_EDIT to listOf(R.id.action_edit),
            MenuAction.ACTION_OPEN_ACCOUNT_SETTINGS to listOf(R.id.action_settings),
            MenuAction.ACTION_RESET_PROTOCOLS to listOf(R.id.action_reset_protocols),
            MenuAction.ACTION_DELETE to listOf(R.id.action_delete),
            MenuAction.ACTION_DONE to listOf(R.id.action_done, R.id.action_save),
            MenuAction.ACTION_SHARE to listOf(R.id.action_share),
            MenuAction.ACTION_TAG to listOf(R.id.action_tag, R.id.action_submenu_tag),
            MenuAction.ACTION_CATEGORY to listOf(R.id.action_category, R.id.action_submenu_category),
            MenuAction.ACTION_MERGE to listOf(R.id.action_merge),
            MenuAction.ACTION_OPEN_CONTRACTS_INBOX_SCREEN to listOf(R.id.action_open_empty_contracts_inbox_screen,
                    R.id.action_open_new_contracts_inbox_screen),
            MenuAction.ACTION_MARK_AS to listOf(R.id.action_mark_as),
            MenuAction.ACTION_TOGGLE_UNREAD_FILTER to listOf(R.id.action_toggle_unread_filter),
            MenuAction.ACTION_NEXT to listOf(R.id.action_next),
            MenuAction.ACTION_PREVIEW to listOf(R.id.action_preview),
            MenuAction.ACTION_LOCK to listOf(R.id.action_lock),
            MenuAction.ACTION_HELP to listOf(R.id.action_help),
            MenuAction.ACTION_LATER to listOf(R.id.action_later),
            MenuAction.ACTION_ADD_CATEGORY to listOf(R.id.action_add_category),
            MenuAction.ACTION_LINK_ATTACHMENT to listOf(R.id.action_link_attachment),
            MenuAction.ACTION_SAVE to listOf(R.id.action_save),
            MenuAction.ACTION_CREATE_TICKET to listOf(R.id.create_ticket)
    )

    override fun attachMenu(menu: Menu?) {
        this.menu = menu
        // Ends the subscription for the previous menu so states are not rendered twice.
        menuDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        menuSubject.onNext(menu)
        // The replayed latest state is rendered into the new menu, and every later state follows
        // on the main thread.
        menuDisposable = stateSubject.hide()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { state ->
                    this.state = state
                }
                .subscribe { state ->
                    renderState(state)
                }
        for ((menuItemId, title) in customTitles) {
            menu?.findItem(menuItemId)?.title = title
        }
    }

    fun menuEvents(): Flowable<Menu> {
        return menuSubject
    }

    override fun actionEvents(): Flowable<MenuAction> {
        return actionSubject
    }

    override fun searchEvents(): Flowable<String> {
        return searchSubject
    }

    /**
     * Ends only the state subscription; the processors stay open, so publishState keeps storing
     * states that render after the next attachMenu.
     */
    override fun dispose() {
        menuDisposable?.dispose()
    }

    /**
     * Titles every item id listed for the action, e.g. ACTION_DONE sets both action_done and
     * action_save; an action with no table entry changes nothing.
     */
    override fun setActionTitle(title: String, action: MenuAction) {
        val menuItemTitles = actionMenuIds[action]
        menuItemTitles?.let {
            for (menuItemId in menuItemTitles) {
                menu?.run {
                    findItem(menuItemId)?.title = title
                }
                customTitles[menuItemId] = title
            }
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // The table is a mapOf with insertion order, so the first matching key is the earliest
        // listed: action_save yields ACTION_DONE, not ACTION_SAVE.
        val menuActions = mutableMapOf<MenuAction, List<Int>>()
        for (action in actionMenuIds.entries) {
            if (action.value.contains(item.itemId)) {
                menuActions[action.key] = action.value
            }
        }
        return menuActions.keys.firstOrNull()?.let {
            dispatchAction(it)
            true
        } ?: false
    }

    /**
     * Callable before attachMenu; only the latest state is kept and rendered once a menu is
     * attached.
     */
    override fun publishState(state: StateType) {
        stateSubject.onNext(state)
    }

    override fun setSearch(searchString: String) {
        searchSubject.onNext(searchString)
    }

    protected abstract fun renderState(state: StateType)

    protected fun dispatchAction(action: MenuAction) {
        actionSubject.onNext(action)
    }
}
