package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets both new tag counters, internalTagVersion and automaticTagVersion, to 0 on each existing
 * transaction, sharing one default value for the pair.
 */
internal object TagVersionInitializer : RealmObjectSchema.Function {

  override fun apply(transaction: DynamicRealmObject) {
      val defaultVersion = 0
      transaction.set("internalTagVersion", defaultVersion)
      transaction.set("automaticTagVersion", defaultVersion)
  }


}
