package app.presenter

import app.menu.FabMenuController

/**
 * Shows these items in the FAB menu (the controller's menuItems).
 */
fun FabMenuController.setMenuItems(items: List<FabMenuController.FabMenuItem>) {
    menuItems = items
}
