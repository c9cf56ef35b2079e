/*
 * Reads and writes financial plans, stored as BankAccountRecord rows, in a Realm database. The
 * read methods build one query each, filtering on the raw subscription type in "typeRaw" and
 * sometimes on the main transaction, settings or categories, and pass an async flag to findAll or
 * findOne. The write methods each run inside a RealmWriter block: they either change records
 * handed to the writer, which gives back its own copies, or look records up through the session's
 * database. After changing fields, they save through session.update or session.insert.
 */
package app.account.offline

import app.banking.mapping.asRawValue
import app.backup.RealmWriter as Database
import app.data.model.BankAccountRecord
import app.data.model.SettingKey
import app.data.model.setBigDecimal
import app.data.model.setSetting
import app.model.NotificationLevel
import app.model.SubscriptionType
import app.util.categoryRepository
import app.util.findAll
import app.util.findOne
import app.util.financialPlanRepository
import app.util.tagRepository
import app.util.toRealmList
import app.util.transactionRepository
import de.veldadex.kernel.banking.FinancialPlanRecurrence
import de.veldadex.kernel.banking.PlanDateType
import io.realm.RealmList
import io.realm.RealmResults
import io.realm.Sort
import java.math.BigDecimal
import java.util.Date

/**
 * Repository for plan records; the query helpers and createQuery come from BaseRealmRepository,
 * which is bound to this model class.
 */
class FinancialPlanRepository(db: Database) : BaseRealmRepository<BankAccountRecord>(db) {

  override fun getModelClass(): Class<BankAccountRecord> = BankAccountRecord::class.java

  /**
   * Dismissed contracts that still have a main transaction; only deleteDismissedContracts uses
   * this.
   */
  private fun getDismissedContracts(async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      equalTo("typeRaw", SubscriptionType.DISMISSED_CONTRACT.typeRaw)
      isNotNull("mainTransaction")
    }, async)
  }

  /**
   * Matches the contract hash against the string metadata of the plan's main transaction and
   * returns one match or null.
   */
  fun findByContractHash(contractHash: String, async: Boolean = false): BankAccountRecord? {
    return findOne(createQuery().apply {
      equalTo("mainTransaction.metaData.string", contractHash)
    }, async)
  }

  /**
   * Budget plans, sorted by "aliasName" from A to Z.
   */
  fun getBudgetPlans(async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      equalTo("typeRaw", SubscriptionType.BUDGET.typeRaw)
      sort("aliasName", Sort.ASCENDING)
    }, async)
  }

  fun getRegularPlans(async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      equalTo("typeRaw", SubscriptionType.REGULAR.typeRaw)
    }, async)
  }

  fun getRegularAndCancelledPlans(async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      `in`("typeRaw", arrayOf(SubscriptionType.REGULAR.typeRaw, SubscriptionType.CANCELLED.typeRaw))
    }, async)
  }

  /**
   * Despite the name, the filter keeps regular plans whose main transaction is not null.
   */
  fun getRegularPlansWithoutMainTransaction(async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      equalTo("typeRaw", SubscriptionType.REGULAR.typeRaw)
      isNotNull("mainTransaction")
    }, async)
  }

  fun getRegularAndUnhandledPlans(async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      `in`("typeRaw", arrayOf(SubscriptionType.REGULAR.typeRaw, SubscriptionType.UNHANDLED_CONTRACT.typeRaw))
    }, async)
  }

  /**
   * Unhandled contracts with a main transaction. By default, plans whose main transaction's
   * accounts are hidden, marked as deleted or inactive are left out; includeInactive skips those
   * three filters.
   */
  fun getUnhandledContractPlans(includeInactive: Boolean = false, async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      equalTo("typeRaw", SubscriptionType.UNHANDLED_CONTRACT.typeRaw)
      isNotNull("mainTransaction")
      if (!includeInactive) {
        equalTo("mainTransaction.accounts.hidden", false)
        equalTo("mainTransaction.accounts.markedAsDeleted", false)
        equalTo("mainTransaction.accounts.active", true)
      }
    }, async)
  }

  // The name that the categorization migration reads the unhandled contract plans under.
  fun unhandledContractPlans(): RealmResults<BankAccountRecord> = getUnhandledContractPlans()

  /**
   * Regular or cancelled plans whose settings hold the access-key entry with exactly this string
   * value.
   */
  fun getPlansByDocutainAccessKey(docutainAccessKey: String, async: Boolean = false): RealmResults<BankAccountRecord> {
    return findAll(createQuery().apply {
      `in`("typeRaw", arrayOf(SubscriptionType.REGULAR.typeRaw, SubscriptionType.CANCELLED.typeRaw))
      equalTo("settings.keyRaw", "__!!DocutainAccessKey")
      equalTo("settings.stringValue", docutainAccessKey)
    }, async)
  }

  fun deleteDismissedContracts() {
    // Runs the dismissed-contract query through the session's own database, so the results it
    // deletes are those the write session sees.
    RealmWriter.write { session ->
      session.deleteAll(session.database.financialPlanRepository().getDismissedContracts())
    }
  }

  /**
   * contains() matches substrings, so a categoryId that is part of a longer id also finds a plan.
   */
  fun findByCategoryId(categoryId: String, async: Boolean = false): BankAccountRecord? {
    return findOne(createQuery().apply {
      contains("categories.id", categoryId)
    }, async)
  }

  fun setTagIds(sitFinancialPlan: BankAccountRecord, newTagIds: List<String>) {
    // Tags with typeRaw equal to the MANUAL value are swapped for the tags found for newTagIds,
    // and all other tags stay. Ids that match no tag add nothing, and a tag already kept can be
    // added a second time.
    RealmWriter.writeElement(sitFinancialPlan) { writerPlan, session ->
      if (writerPlan != null) {
        // remove the manually assigned tags
        writerPlan.tags
          .filter { tag -> tag.typeRaw == NotificationLevel.MANUAL.value }
          .also { tags -> writerPlan.tags.removeAll(tags) }

        // add all tags with the given ids
        writerPlan.tags.addAll(session.database.openReader().tagRepository().findByIds(newTagIds))
        // The record is saved only when the writer found a copy of the plan; a null copy leaves
        // everything unchanged.
        session.update(writerPlan)
      }
    }
  }

  /**
   * Sets every given plan to REGULAR and saves each one inside a single write block.
   */
  fun setRegularType(financialPlans: List<BankAccountRecord>) {
    RealmWriter.writeList(financialPlans) { writerPlans, session ->
      writerPlans.forEach { financialPlan ->
        financialPlan.statusCode = SubscriptionType.REGULAR.typeRaw
        session.update(financialPlan)
      }
    }
  }

  fun setCategoryIds(sitFinancialPlan: BankAccountRecord, newCategoryIds: List<String>) {
    RealmWriter.writeElement(sitFinancialPlan) { writerPlan, session ->
      if (writerPlan != null) {
        // Replaces the whole category list, so an empty id list clears every category.
        writerPlan.categories = session.database.categoryRepository().findByIds(newCategoryIds).toRealmList()

        session.update(writerPlan)
      }
    }
  }

  /**
   * Sets every given plan to DISMISSED_CONTRACT inside a single write block;
   * deleteDismissedContracts later removes the ones that have a main transaction.
   */
  fun setDismissedType(financialPlans: List<BankAccountRecord>) {
    RealmWriter.writeList(financialPlans) { writerPlans, session ->
      writerPlans.forEach { financialPlan ->
        financialPlan.statusCode = SubscriptionType.DISMISSED_CONTRACT.typeRaw
        session.update(financialPlan)
      }
    }
  }

  fun createPlan(
    title: String,
    categoryIdentifier: String,
    reminderEnabled: Boolean,
    amount: BigDecimal,
    tagIds: List<String>,
    categoryIds: List<String>
  ): String {
    // Assigned inside the write block, because the identifier exists only after the insert.
    var financialPlanIdentifier = ""

    // create new contract
    RealmWriter.write { session ->
      val plan = BankAccountRecord(
        sortIndex = 0L,
        statusCode = SubscriptionType.BUDGET.typeRaw,
        currency = "EUR",
        flags = FinancialPlanRecurrence.MONTHLY.asRawValue(),
        accountType = PlanDateType.RENEWS.asRawValue(),
        creationDate = Date(0L),
        lastUpdate = 1L
      ).apply {
        alias = title
        obstID = categoryIdentifier
        setBigDecimal(amount)
        tags = RealmList(*session.database.openReader().tagRepository().findByIds(tagIds).toTypedArray())
        categories = RealmList(*session.database.openReader().categoryRepository().findByIds(categoryIds).toTypedArray())
      }

      // save new contract
      val result = session.insert(plan)
      // The reminder flag is stored as a setting on the inserted result rather than on the unsaved
      // object.
      result.setSetting(SettingKey.FinancialPlanReminderEnabledBool, reminderEnabled)
      financialPlanIdentifier = result.identifier
    }

    return financialPlanIdentifier
  }

  fun savePlan(
    planIdentifier: String?,
    identifier: String?,
    alias: String?,
    amount: BigDecimal?,
    currency: String?,
    recurrence: FinancialPlanRecurrence?,
    planDateType: PlanDateType?,
    date: Date?,
    systemRuleId: String?,
    subscriptionType: SubscriptionType?
  ) {
    // Only non-null arguments overwrite fields, except the creation date and the type. If
    // planIdentifier matches no plan, a new record is created.
    RealmWriter.write { session ->

      // try to find existing plan
      // or create a new one
      val plan = planIdentifier
        ?.let { session.database.financialPlanRepository().findById(it) }
        ?: session.createNew(BankAccountRecord::class.java)

      if (identifier != null) {
        plan.obstID = identifier
      }

      if (alias != null) {
        plan.alias = alias
      }

      if (amount != null) {
        plan.setBigDecimal(amount)
      }

      if (currency != null) {
        plan.currency = currency
      }

      if (recurrence != null) {
        plan.flags = recurrence.asRawValue()
      }

      if (planDateType != null) {
        plan.accountType = planDateType.asRawValue()
      }

      // use date or maximum value if null
      plan.creationDate = date ?: Date(Long.MAX_VALUE)

      // use system rule if not null
      if (systemRuleId != null) {
        plan.systemRule = session.database.transactionRepository().findById(systemRuleId)
      }

      // set type to either newly defined value or regular
      if (planIdentifier == null) {
        plan.statusCode = SubscriptionType.REGULAR.typeRaw
      } else if (subscriptionType != null) {
        plan.statusCode = subscriptionType.typeRaw
      }

      // save plan
      session.update(plan)
    }
  }
}
