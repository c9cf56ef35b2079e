/*
 * Stores a CategoryDetailsMenu as the categoryDetailsMenuController of a CategoryDetailsScreen;
 * nothing is checked or returned.
 */
package app.screens;

import app.menu.CategoryDetailsMenu;

public final class CategoryDetailsMenuMembersInjector {
    public static void injectCategoryDetailsMenuController(CategoryDetailsScreen instance, CategoryDetailsMenu categoryDetailsMenu) {
        instance.categoryDetailsMenuController = categoryDetailsMenu;
    }
}
