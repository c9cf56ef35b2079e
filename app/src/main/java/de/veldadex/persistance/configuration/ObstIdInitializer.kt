package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a plan's newly added obstID field to an empty string during migration.
 */
internal object ObstIdInitializer : RealmObjectSchema.Function {
  override fun apply(plan: DynamicRealmObject) {
    plan.set("obstID", "")
  }
}
