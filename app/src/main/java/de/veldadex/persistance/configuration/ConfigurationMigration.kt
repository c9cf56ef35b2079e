/*
 * Upgrades an existing Realm database schema step by step, starting from stored version 9, through
 * the untyped DynamicRealm API. migrate moves a local counter through a chain of if blocks. Each
 * block matches one version, changes class definitions, then increments the counter, so an older
 * database passes through every later block in order. New required fields on existing objects are
 * filled by the small initializer objects in this package, handed to transform. Later steps depend
 * on classes and fields that earlier steps create, so the blocks must keep their order.
 */
package de.veldadex.persistance.configuration

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import java.util.Date

class ConfigurationMigration : RealmMigration {

  /**
   * Every instance compares equal to every other, and all share one hash code, because the
   * migration holds no state.
   */
  override fun equals(other: Any?): Boolean {
    return other != null && other is ConfigurationMigration
  }

  override fun hashCode(): Int {
    return ConfigurationMigration::class.java.hashCode()
  }

  /**
   * Only oldVersion decides where the chain starts. newVersion is never read. If oldVersion is
   * below 9 or above 26, no block matches and nothing changes. Any `!!` on schema.get throws if
   * the named class is missing, which aborts the migration.
   */
  override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {

    val schema = realm.schema
    var version = oldVersion

    if (version == 9L) {
      // Transactions gain two required tag counters, and TagVersionInitializer sets both to 0 on
      // every existing transaction. Example: a database at 9 runs this block, moves to 10, and the
      // next block runs at once.
      schema.get("SITTransaction")!!
          .addField("internalTagVersion", Int::class.java, FieldAttribute.REQUIRED)
          .addField("automaticTagVersion", Int::class.java, FieldAttribute.REQUIRED)
          .transform(TagVersionInitializer)
      version++
    }

    // Log messages gain a level of 0, and sync deltas gain temporary set to false.
    if (version == 10L) {

      schema.get("SITLogMessage")!!
          .addField("level", Int::class.java, FieldAttribute.REQUIRED)
          .transform(LogMessageLevelInitializer)

      schema.get("SITSyncDelta")!!
          .addField("temporary", Boolean::class.java, FieldAttribute.REQUIRED)
          .transform(SyncDeltaTemporaryInitializer)

      version++
    }

    if (version == 11L) {
      schema.get("SITTag")!!
          .addField("identifier", String::class.java, FieldAttribute.REQUIRED)
          .transform(TagIdentifierInitializer)
      version++
    }

    if (version == 12L) {
      schema.get("SITTransaction")!!
          .addField("tempMarkedAsRead", Boolean::class.java, FieldAttribute.REQUIRED)
          .transform(TempMarkedAsReadInitializer)
      version++
    }

    // This step makes no schema change and only advances the counter, so a database at 13 still
    // reaches the step for 14.
    if (version == 13L) {
      version++
    }

    if (version == 14L) {
      val planSchema = schema.get("SITFinancialPlan")

      // A missing plan class is created; it or an empty one gets the 17 fields listed below.
      if (planSchema == null || planSchema.fieldNames.size == 0) {
        (planSchema ?: schema.create("SITFinancialPlan"))
            .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
            .addField("version", Int::class.java, FieldAttribute.REQUIRED)
            .addField("createdTimeStamp", Double::class.java, FieldAttribute.REQUIRED)
            .addField("updatedTimeStamp", Double::class.java, FieldAttribute.REQUIRED)
            .addField("obstID", String::class.java, FieldAttribute.REQUIRED)
            .addField("identifier", String::class.java, FieldAttribute.REQUIRED)
            .addField("aliasName", String::class.java, FieldAttribute.REQUIRED)
            .addField("mantissa", Int::class.java, FieldAttribute.REQUIRED)
            .addField("exponent", Int::class.java, FieldAttribute.REQUIRED)
            .addField("currency", String::class.java, FieldAttribute.REQUIRED)
            .addField("recurrenceRaw", Int::class.java, FieldAttribute.REQUIRED)
            .addField("finalDateTypeRaw", Int::class.java, FieldAttribute.REQUIRED)
            .addField("finalDate", Date::class.java)
            .addRealmObjectField("mainTransaction", schema.get("SITTransaction")!!)
            .addRealmListField("transactions", schema.get("SITTransaction")!!)
            .addRealmListField("settings", schema.get("SITSetting")!!)
            .addRealmListField("tags", schema.get("SITTag")!!)
      } else if (planSchema.fieldNames.size != 17) {

        // This branch runs when the plan class has a field count other than 17 (and more than
        // zero). Only missing bookkeeping fields are added, each filled with 0 or an empty string.
        // A class with exactly 17 fields is left untouched.
        if (!planSchema.hasField("version")) {
          planSchema.addField("version", Int::class.java, FieldAttribute.REQUIRED)
              .transform(PlanVersionInitializer)
        }

        if (!planSchema.hasField("createdTimeStamp")) {
          planSchema.addField("createdTimeStamp", Double::class.java, FieldAttribute.REQUIRED)
              .transform(CreatedTimeStampInitializer)
        }

        if (!planSchema.hasField("updatedTimeStamp")) {
          planSchema.addField("updatedTimeStamp", Double::class.java, FieldAttribute.REQUIRED)
              .transform(UpdatedTimeStampInitializer)
        }

        if (!planSchema.hasField("obstID")) {
          planSchema.addField("obstID", String::class.java, FieldAttribute.REQUIRED)
              .transform(ObstIdInitializer)
        }

      }
      version++
    }

    if (version == 15L) {
      val planSchema = schema.get("SITFinancialPlan")

      if (planSchema != null) {
        // The primary key id is made required whenever it is not already.
        if (!planSchema.isRequired("id")) {
          planSchema.setRequired("id", true)
        }

        // The three sort and type fields are added only to a plan class with exactly 17 fields,
        // such as one fully built in step 14. That class ends with 20 fields. A class with any
        // other count skips them.
        if (planSchema.fieldNames.size == 17) {
          if (!planSchema.hasField("sortOrder")) {
            planSchema.addField("sortOrder", Int::class.java, FieldAttribute.REQUIRED)
                .transform(SortOrderInitializer)
          }

          if (!planSchema.hasField("sortAmount")) {
            planSchema.addField("sortAmount", Double::class.java, FieldAttribute.REQUIRED)
                .transform(SortAmountInitializer)

          }

          if (!planSchema.hasField("typeRaw")) {
            planSchema.addField("typeRaw", Int::class.java, FieldAttribute.REQUIRED)
                .transform(TypeRawIntInitializer)
          }
        }
      }

      val deltaSchema = schema.get("SITSyncDelta")

      if (deltaSchema != null) {
        // Removing a field also drops its stored values. Each removal is guarded, so a delta class
        // lacking type or key passes unchanged.
        if (deltaSchema.hasField("type")) {
          deltaSchema.removeField("type")
        }

        if (deltaSchema.hasField("key")) {
          deltaSchema.removeField("key")
        }
      }

      version++
    }

    if (version == 16L) {
      val planSchema = schema.get("SITFinancialPlan")

      if (planSchema != null) {
        // Plans and transactions each gain a metaData list of transaction fields. The `!!`
        // requires SITTransactionField to exist even when both owning classes are absent.
        planSchema.addRealmListField("metaData", schema.get("SITTransactionField")!!)
      }

      val transactionSchema = schema.get("SITTransaction")

      if (transactionSchema != null) {
        transactionSchema.addRealmListField("metaData", schema.get("SITTransactionField")!!)
      }

      version++
    }

    if (version == 17L) {
      val transactionSchema = schema.get("SITTransaction")

      if (transactionSchema != null) {
        transactionSchema.addRealmListField("dismissedAutomaticTags", schema.get("SITTag")!!)
      }

      val ruleSchema = schema.get("SITRule")

      if (ruleSchema != null) {
        ruleSchema.addRealmListField("transactions", schema.get("SITTransaction")!!)
      }

      version++
    }

    if (version == 18L) {
      val categorySchema = schema.get("SITCategory")

      // With safe calls, a missing category class skips the whole chain. Each new required field
      // is filled on existing categories before the next one is added. subCategories links the
      // class to itself, which is why the schema is held in a local first.
      categorySchema
          ?.addField("identifier", String::class.java, FieldAttribute.REQUIRED)
          ?.transform(CategoryIdentifierInitializer)
          ?.addField("typeRaw", Long::class.java, FieldAttribute.REQUIRED)
          ?.transform(TypeRawLongInitializer)
          ?.addField("level", Long::class.java, FieldAttribute.REQUIRED)
          ?.transform(CategoryLevelInitializer)
          ?.addRealmListField("tags", schema.get("SITTag")!!)
          ?.addRealmListField("subCategories", categorySchema)
          ?.addRealmListField("settings", schema.get("SITSetting")!!)

      val settingsSchema = schema.get("SITSetting")

      // Settings gain lists of groups, accounts, logins, categories, tags and of other settings.
      // The settings list points back at the same class.
      settingsSchema
          ?.addRealmListField("groups", schema.get("SITGroup")!!)
          ?.addRealmListField("accounts", schema.get("SITAccount")!!)
          ?.addRealmListField("logins", schema.get("SITLogin")!!)
          ?.addRealmListField("settings", settingsSchema)
          ?.addRealmListField("categories", schema.get("SITCategory")!!)
          ?.addRealmListField("tags", schema.get("SITTag")!!)

      val tagSchema = schema.get("SITTag")

      // Tags get a Long level of 0 and a self-referencing subTags list.
      tagSchema
          ?.addField("level", Long::class.java, FieldAttribute.REQUIRED)
          ?.transform(TagLevelInitializer)
          ?.addRealmListField("subTags", tagSchema)

      version++
    }

    if (version == 19L) {
      // The category tree switches from a children list to a single parentCategory link.
      // subCategories is removed before the new link is added, and no links are copied across.
      // finlyticsCategoryIds is added as an optional string and then marked required.
      schema.get("SITCategory")
          ?.removeField("subCategories")
          ?.addRealmObjectField("parentCategory", schema.get("SITCategory")!!)
          ?.addField("finlyticsCategoryIds", String::class.java)
          ?.setRequired("finlyticsCategoryIds", true)

      schema.get("SITRule")
          ?.addRealmObjectField("category", schema.get("SITCategory")!!)
          ?.addField("simplifiedConditions", String::class.java, FieldAttribute.REQUIRED)
          ?.transform(SimplifiedConditionsInitializer)

      schema.get("SITTransaction")
          ?.addField("finlyticsCategoryId", String::class.java, FieldAttribute.REQUIRED)
          ?.transform(FinlyticsCategoryIdInitializer)

      version++
    }

    if (version == 20L) {
      val categorySchema = schema.get("SITCategory")

      categorySchema
          ?.addField("markedAsDeleted", Boolean::class.java, FieldAttribute.REQUIRED)

      schema.get("SITFinancialPlan")
          ?.addRealmListField("categories", categorySchema)

      schema.get("SITTransaction")
          ?.removeField("accountLink")

      version++
    }

    if (version == 21L) {
      // The proxy string class is created here, before the category step below links to it through
      // schema.get("SITProxyString").
      schema.create("SITProxyString")
          ?.addField("id", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
          ?.addField("stringValue", String::class.java, FieldAttribute.REQUIRED)
          ?.addField("obstID", String::class.java, FieldAttribute.REQUIRED)
          ?.addField("version", Long::class.java, FieldAttribute.REQUIRED)
          ?.addField("createdTimeStamp", Double::class.java, FieldAttribute.REQUIRED)
          ?.addField("updatedTimeStamp", Double::class.java, FieldAttribute.REQUIRED)

      schema.get("SITCategory")
          ?.removeField("finlyticsCategoryIds")
          ?.addRealmListField("systemRuleIdentifiers", schema.get("SITProxyString"))

      // Existing transactions get categorizedManually set to false.
      schema.get("SITTransaction")
          ?.addField("categorizedManually", Boolean::class.java, FieldAttribute.REQUIRED)
          ?.transform(CategorizedManuallyInitializer)

      version++
    }

    if (version == 22L) {
      // Steps 22 and 23 toggle finlyticsCategoryId to optional and then back to required. A
      // database at 22 passes through both steps and ends with the field required.
      schema.get("SITTransaction")
          ?.setRequired("finlyticsCategoryId", false)
      version++
    }

    if (version == 23L) {
      schema.get("SITTransaction")
          ?.setRequired("finlyticsCategoryId", true)

      version++
    }

    if (version == 24L) {
      // Rule conditions gain lists of groups and accounts.
      schema.get("SITRuleCondition")
          ?.addRealmListField("groups", schema.get("SITGroup")!!)
          ?.addRealmListField("accounts", schema.get("SITAccount")!!)

      version++
    }

    if (version == 25L) {
      // add store to accounts and logins
      schema.get("SITAccount")
          ?.addField("kernelStore", String::class.java, FieldAttribute.REQUIRED)
          ?.transform(AccountKernelStoreInitializer)

      schema.get("SITLogin")
          ?.addField("kernelStore", String::class.java, FieldAttribute.REQUIRED)
          ?.transform(LoginKernelStoreInitializer)

      version++
    }

    // This last step adds a self-link parent to transactions and takes the schema to 27, matching
    // schemaVersion in RealmConfigurationHolder. The counter is not advanced here, so any step
    // added after this one needs this block to increment version first.
    if (version == 26L) {
      schema.get("SITTransaction")
          ?.addRealmObjectField("parent", schema.get("SITTransaction")!!)
    }

  }

}
