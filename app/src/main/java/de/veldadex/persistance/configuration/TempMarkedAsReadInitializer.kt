package de.veldadex.persistance.configuration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Sets tempMarkedAsRead to false on every existing transaction when the migration adds that field.
 */
internal object TempMarkedAsReadInitializer : RealmObjectSchema.Function {

  override fun apply(transaction: DynamicRealmObject) {
    transaction.set("tempMarkedAsRead", false)
  }

}
