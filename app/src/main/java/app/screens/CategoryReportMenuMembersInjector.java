/*
 * Assigns a FilterMenuPresenter to the categoryReportDetailsMenuController field of a
 * CategoryReportDetailsFragment, overwriting any earlier value.
 */
package app.screens;

import app.menu.FilterMenuPresenter;

public final class CategoryReportMenuMembersInjector {
    public static void injectCategoryReportDetailsMenuController(CategoryReportDetailsFragment instance, FilterMenuPresenter filterMenuPresenter) {
        instance.categoryReportDetailsMenuController = filterMenuPresenter;
    }
}
