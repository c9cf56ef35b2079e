package app.di.modules

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import app.crypto.prefs.SecurePreferences

/**
 * The component's module for the application itself: ApplicationFactory, ContextFactory,
 * ContentResolverFactory, ResourcesFactory and SharedPreferencesFactory read from it.
 */
class AppContextProvider(private val application: Application) {

    fun getApplication(): Application = application

    fun getApplicationContext(): Context = application

    fun getContentResolver(): ContentResolver = application.contentResolver

    fun getResources(): Resources = application.resources

    /** The app's stores (PreferenceStore, LockScreenThresholdStore) read and write through the encrypting preferences. */
    internal fun provideSharedPreferences(): SharedPreferences = SecurePreferences(application)
}
