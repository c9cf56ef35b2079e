package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Marks each existing sync delta as not temporary when the temporary field is added.
 */
internal object SyncDeltaTemporaryInitializer : RealmObjectSchema.Function {

  override fun apply(transaction: DynamicRealmObject) {
    transaction.set("temporary", false)
  }

}
