package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a plan's newly added sortAmount field to 0.0 during migration.
 */
internal object SortAmountInitializer : RealmObjectSchema.Function {
  override fun apply(plan: DynamicRealmObject) {
    plan.set("sortAmount", 0.0)
  }
}
