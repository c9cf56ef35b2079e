package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a category's new typeRaw field to the Long value 0 during migration.
 */
internal object TypeRawLongInitializer : RealmObjectSchema.Function {
  override fun apply(obj: DynamicRealmObject) {
    obj.set("typeRaw", 0L)
  }
}
