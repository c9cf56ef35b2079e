package app.screens;

import app.menu.CategoryDetailsMenu;

public final class CategoryDetailsMenuMembersInjector implements f.b<CategoryDetailsScreen> {
    /**
     * Stores the CategoryDetailsMenu unchanged, and null is kept as given.
     */
    public static void injectCategoryDetailsMenuController(CategoryDetailsScreen instance, CategoryDetailsMenu categoryDetailsMenu) {
        instance.categoryDetailsMenuController = categoryDetailsMenu;
    }
}
