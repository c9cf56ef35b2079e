/*
 * Sets categorizedManually to false on each existing transaction when the migration adds that
 * field.
 */
package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal object CategorizedManuallyInitializer : RealmObjectSchema.Function {
  override fun apply(obj: DynamicRealmObject) {
    obj.set("categorizedManually", false)
  }
}
