/*
 * Builds and keeps the app's Realm configuration for the encrypted veldadex.realm file. initialize
 * must run before getRealmConfiguration returns anything other than null. It wires in the schema
 * version, module, migration and key, and registers the result as the default. createConfiguration
 * builds a separate configuration for the same file name without those settings and without
 * storing it.
 */
package de.veldadex.persistance.configuration

import android.content.Context
import com.norvonor.veldadex.android.Application
import io.realm.Realm
import io.realm.RealmConfiguration

object RealmConfigurationHolder {

    /**
     * This stays null until initialize has run, and each later call replaces it.
     */
    private var realmConfiguration: RealmConfiguration? = null

    fun createConfiguration(): RealmConfiguration {
        Realm.init(Application.accessor.instance)

        return RealmConfiguration.Builder()
                .name("veldadex.realm")
                .build()
    }

    fun getRealmConfiguration() = realmConfiguration

  fun initialize(context: Context, key: ByteArray) {
    Realm.init(context)

      realmConfiguration = RealmConfiguration.Builder()
        .name("veldadex.realm")
        // must be incremented by one for each breaking model or database change
        .schemaVersion(27L)
        .modules(ModelSchemaModule())
        .migration(ConfigurationMigration())
        // using file storage with encryption
        .encryptionKey(key).build()

      // Once set as the default, calls that take no configuration open the database with this one.
      Realm.setDefaultConfiguration(realmConfiguration!!)
  }

  class ConfigurationException : RuntimeException()

}
