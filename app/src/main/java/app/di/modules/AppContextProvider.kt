package app.di.modules

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager

/**
 * The component's module for the application itself: ApplicationFactory, ContextFactory,
 * ContentResolverFactory, ResourcesFactory and SharedPreferencesFactory read from it.
 */
class AppContextProvider(private val application: Application) {

    fun getApplication(): Application = application

    fun getApplicationContext(): Context = application

    fun getContentResolver(): ContentResolver = application.contentResolver

    fun getResources(): Resources = application.resources

    internal fun provideSharedPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)
}
