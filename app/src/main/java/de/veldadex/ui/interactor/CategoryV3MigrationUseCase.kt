/*
 * Decides whether legacy categories still need recovering and runs that recovery. shouldMigrate
 * reads the recovery flag and the list of app versions used. migrate exposes the migrator's
 * progress stream and only sets the flag and sends the analytics event once that stream completes.
 * A run that errors or is cancelled therefore leaves shouldMigrate returning true.
 */
package de.veldadex.ui.interactor

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsTracker
import app.data.model.SettingKey
import app.account.offline.RealmWriter
import app.model.AppVersion
import app.persistence.queryWithRealm
import app.util.settingRepository
import io.reactivex.functions.Action

class CategoryV3MigrationUseCase(private val analyticsCollector: AnalyticsTracker) : BaseInteractor() {

    fun migrate(): io.reactivex.Flowable<CategoryMigrator.Progress> {
        // Because doOnComplete fires only on normal completion, the flag is never set for a failed
        // run.
        return CategoryMigrator.createProgressFlow(overwriteExisting = true).doOnComplete(Action {
            RealmWriter.write { writerSession ->
                writerSession.database.settingRepository().setValue(SettingKey.HasRecoveredLegacyCategories, true)
            }
            analyticsCollector.trackEvent(AnalyticsEvent.CategoryRecoverLegacyCategories.toString())
        })
    }

    fun shouldMigrate(): Boolean {
        return queryWithRealm { databaseReader ->
            val hasMigrated = databaseReader.settingRepository().findOrDefault(SettingKey.HasRecoveredLegacyCategories).isEnabledFlag
            // Entries are comma-separated, and the version is taken from after the first colon up
            // to the first space. For example, "x:2.38.1 (5)" gives 2.38.1, which counts as older
            // than 2.39.0.
            val usedVersons = databaseReader.settingRepository().findOrDefault(SettingKey.UsedAppVersions)
                .stringValueOrNull
                .orEmpty().split(",")
                .filter { it.isNotEmpty() }
                .map { AppVersion(it.split(":")[1].substringBefore(" ")) }
            // Only needed when not yet recovered and a version before 2.39.0 was used
            !hasMigrated && usedVersons.any { it < AppVersion("2.39.0") }
        } ?: true
    }
}
