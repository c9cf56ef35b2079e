package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a plan's new typeRaw field to the Int value 0 during migration.
 */
internal object TypeRawIntInitializer : RealmObjectSchema.Function {
  override fun apply(plan: DynamicRealmObject) {
    plan.set("typeRaw", 0)
  }
}
