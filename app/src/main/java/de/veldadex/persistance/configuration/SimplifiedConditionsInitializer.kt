package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets each existing rule's new simplifiedConditions field to an empty string during migration.
 */
internal object SimplifiedConditionsInitializer : RealmObjectSchema.Function {
  override fun apply(obj: DynamicRealmObject) {
    obj.set("simplifiedConditions", "")
  }
}
