package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a plan's newly added sortOrder field to 0 during migration.
 */
internal object SortOrderInitializer : RealmObjectSchema.Function {
  override fun apply(plan: DynamicRealmObject) {
    plan.set("sortOrder", 0)
  }
}
