/*
 * Writes two collaborators of a CategoryManagementScreen, a config accessor and a category
 * migration use case, straight into its fields; the two calls are independent and may run in any
 * order.
 */
package app.screens;

import de.veldadex.ui.interactor.CategoryV3MigrationUseCase;
import de.veldadex.util.configuration.AppConfigAccessor;

public final class AppConfigurationMembersInjector {
    public static void injectAppConfiguration(CategoryManagementScreen instance, AppConfigAccessor appConfigAccessor) {
        instance.appConfiguration = appConfigAccessor;
    }

    public static void injectResetToLegacyCategoriesUseCase(CategoryManagementScreen instance, CategoryV3MigrationUseCase categoryV3MigrationUseCase) {
        instance.resetToLegacyCategoriesUseCase = categoryV3MigrationUseCase;
    }
}
