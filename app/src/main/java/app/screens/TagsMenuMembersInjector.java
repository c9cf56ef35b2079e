/*
 * Stores a SelectionMenuController as the tagsMenuController of a TagManagementFragment.
 */
package app.screens;

import app.menu.SelectionMenuController;

public final class TagsMenuMembersInjector {
    public static void injectTagsMenuController(TagManagementFragment instance, SelectionMenuController selectionMenuController) {
        instance.tagsMenuController = selectionMenuController;
    }
}
