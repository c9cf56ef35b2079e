/*
 * Menu state view with Void state, for menus that publish no state.
 */
package app.menu

interface VoidMenuStateView : MenuStateView<Void>
