/*
 * Sets a category's new identifier field to an empty string when the migration adds it.
 */
package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal object CategoryIdentifierInitializer : RealmObjectSchema.Function {
  override fun apply(obj: DynamicRealmObject) {
    obj.set("identifier", "")
  }
}
