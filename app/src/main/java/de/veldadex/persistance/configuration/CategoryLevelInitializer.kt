/*
 * Sets a category's new level field to the Long value 0 during migration.
 */
package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal object CategoryLevelInitializer : RealmObjectSchema.Function {
  override fun apply(obj: DynamicRealmObject) {
    obj.set("level", 0L)
  }
}
