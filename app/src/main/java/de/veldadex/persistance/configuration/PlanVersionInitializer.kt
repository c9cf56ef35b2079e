package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a plan's newly added version field to 0 during migration.
 */
internal object PlanVersionInitializer : RealmObjectSchema.Function {
  override fun apply(plan: DynamicRealmObject) {
    plan.set("version", 0)
  }
}
