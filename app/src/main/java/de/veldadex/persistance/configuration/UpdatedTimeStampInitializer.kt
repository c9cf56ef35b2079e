package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a plan's missing updatedTimeStamp field to 0.0 while migrating to version 15.
 */
internal object UpdatedTimeStampInitializer : RealmObjectSchema.Function {
  override fun apply(plan: DynamicRealmObject) {
    plan.set("updatedTimeStamp", 0.0)
  }
}
