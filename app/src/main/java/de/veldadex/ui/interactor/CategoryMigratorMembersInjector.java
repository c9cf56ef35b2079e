/*
 * Static setters that inject dependencies into a CategoryMigrator. Each writes one dependency
 * through the instance's setter carrying the $app_googleRelease suffix.
 */
package de.veldadex.ui.interactor;

import de.veldadex.util.configuration.AppConfigAccessor;
import app.analytics.AnalyticsTracker;

public final class CategoryMigratorMembersInjector {
	public static void setAppConfiguration(CategoryMigrator instance, AppConfigAccessor appConfiguration) {
		instance.setAppConfiguration$app_googleRelease(appConfiguration);
	}

	public static void setAnalyticsCollector(CategoryMigrator instance, AnalyticsTracker analyticsCollector) {
		instance.setAnalyticsCollector$app_googleRelease(analyticsCollector);
	}
}
