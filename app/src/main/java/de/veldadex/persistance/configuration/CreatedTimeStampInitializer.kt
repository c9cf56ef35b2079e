package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets a plan's missing createdTimeStamp field to 0.0 while migrating to version 15.
 */
internal object CreatedTimeStampInitializer : RealmObjectSchema.Function {
  override fun apply(plan: DynamicRealmObject) {
    plan.set("createdTimeStamp", 0.0)
  }
}
