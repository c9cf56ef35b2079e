package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets each existing transaction's new finlyticsCategoryId field to an empty string during
 * migration.
 */
internal object FinlyticsCategoryIdInitializer : RealmObjectSchema.Function {
  override fun apply(obj: DynamicRealmObject) {
    obj.set("finlyticsCategoryId", "")
  }
}
