package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a tag's newly added identifier field to an empty string during migration.
 */
internal object TagIdentifierInitializer : RealmObjectSchema.Function {
  override fun apply(obj: DynamicRealmObject) {
    obj.set("identifier", "")
  }
}
