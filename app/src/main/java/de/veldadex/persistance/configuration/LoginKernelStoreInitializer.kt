package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Fills an existing login object's new kernelStore field with an empty string during migration.
 */
internal object LoginKernelStoreInitializer : RealmObjectSchema.Function {
  override fun apply(loginObj: DynamicRealmObject) {
    loginObj.set("kernelStore", "")
  }
}
