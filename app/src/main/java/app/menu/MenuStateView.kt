package app.menu

import io.reactivex.Flowable

/**
 * Takes menu state and action titles,
 * exposes selected menu actions and search queries as [Flowable]s.
 */
interface MenuStateView<StateType> {
    fun publishState(state: StateType)
    /**
     * In BaseMenuPresenter the title applies to every item mapped to the action.
     */
    fun setActionTitle(title: String, action: BaseMenuPresenter.MenuAction)
    fun actionEvents(): Flowable<BaseMenuPresenter.MenuAction>
    fun searchEvents(): Flowable<String>
}
