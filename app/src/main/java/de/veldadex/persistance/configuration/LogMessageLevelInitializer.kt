package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Gives each existing log message a level of 0 when that field is added.
 */
internal object LogMessageLevelInitializer : RealmObjectSchema.Function {

  override fun apply(message: DynamicRealmObject) {
    message.set("level", 0)
  }

}
