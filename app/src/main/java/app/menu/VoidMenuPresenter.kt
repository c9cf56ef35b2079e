/*
 * Menu presenter with Void state whose rendering is a no-op.
 */
package app.menu

class VoidMenuPresenter : BaseMenuPresenter<Void>() {
    override fun renderState(state: Void) {}
}
