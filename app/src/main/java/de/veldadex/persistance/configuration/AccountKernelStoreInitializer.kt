/*
 * Fills an existing account object's new kernelStore field with an empty string during migration.
 */
package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal object AccountKernelStoreInitializer : RealmObjectSchema.Function {
  override fun apply(accountObj: DynamicRealmObject) {
    accountObj.set("kernelStore", "")
  }
}
