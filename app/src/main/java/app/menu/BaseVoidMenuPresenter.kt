/*
 * Menu presenter base with Void state; rendering state does nothing.
 */
package app.menu

open class BaseVoidMenuPresenter: BaseMenuPresenter<Void>(), VoidMenuStateView {
    override fun renderState(state: Void) {
    }
}
