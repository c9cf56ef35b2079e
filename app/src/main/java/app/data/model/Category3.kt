/*
 * Category3 is a Realm-stored category that can nest under a parent category and owns lists of
 * settings, Category2 tags and system rule Quote entries. The rule-source code sees it as
 * RuleKind.CATEGORY. Two read-only backlinks let a category reach the categories that name it as
 * parent and the Bank records that point to it. The update methods write the private lowerBound,
 * upperBound and sequence fields. accept deletes the owned settings, rule identifiers and linked
 * Bank records through a TransactionScope.
 */
package app.data.model

import app.account.offline.TransactionScope
import app.model.RuleSource
import app.model.TextHolder
import de.veldadex.util.DefaultValues
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.LinkingObjects
import io.realm.annotations.RealmField
import io.realm.RealmResults

open class Category3(
    id: String = "",
    lowerBound: Double = DefaultValues.defaultDouble(),
    upperBound: Double = DefaultValues.defaultDouble(),
    sequence: Long = 0L,
    obstID: String = "",
    name: String = "",
    identifier: String = "",
    revision: Long = 0L,
    exponent: Long = 0L,
    active: Boolean = false,
    settings: RealmList<Setting2> = RealmList(),
    tags: RealmList<Category2> = RealmList(),
    parent: Category3? = null,
    systemRuleIdentifiers: RealmList<Quote> = RealmList(),
) : RealmObject(), TextHolder, SettingsHolder, Model<Category3>, TypeHolder, RuleSource {
  /**
   * Backlink filled by Realm with every Category3 whose parent is stored as this one. The name
   * must match the parentCategory column set on parent below.
   */
  @LinkingObjects("parentCategory")
  val categories: RealmResults<Category3>? = null
  /**
   * Backlink over Bank records whose category field points here; accept deletes all of them with
   * the category.
   */
  @LinkingObjects("category")
  val tagList: RealmResults<Bank>? = null

  override var id: String = id
  private var lowerBound: Double = lowerBound
  private var upperBound: Double = upperBound
  private var sequence: Long = sequence
  private var obstID: String = obstID

  open var name: String = name
  /** The id under which the store keeps the category, unless the category was given its own identifier. */
  override var identifier: String = identifier
    get() = field.ifEmpty { id }
  private var revision: Long = revision
  private var exponent: Long = exponent
  /**
   * Stored under the name isActive, taken from the active constructor argument.
   */
  private var isActive: Boolean = active
  private var settingList: RealmList<Setting2> = settings
  private var tags: RealmList<Category2> = tags
  /**
   * Renames the stored column to parentCategory, the name the categories backlink looks up, so
   * renaming either one breaks child lookup.
   */
  @RealmField("parentCategory")
  var parent: Category3? = parent
  /**
   * Not a constructor argument, so every new instance starts as not deleted.
   */
  var markedAsDeleted: Boolean = false
  var systemRuleIdentifiers: RealmList<Quote> = systemRuleIdentifiers

  override val settings: RealmList<Setting2>
    get() = settingList

  /**
   * Cleans up owned records. Settings, rule identifiers and linked Banks are deleted, but the tags
   * list and child categories are left in place. If tagList is null, no Banks are removed.
   */
  override fun accept(session: TransactionScope) {
    session.deleteAll(settings)
    session.deleteAll(systemRuleIdentifiers)
    tagList?.let { session.deleteAll(it) }
  }

  /**
   * updateLatitude writes lowerBound, updateLongitude writes upperBound and updateLastUpdated
   * writes sequence.
   */
  override fun updateLatitude(value: Double) {
    lowerBound = value
  }

  override fun updateLongitude(value: Double) {
    upperBound = value
  }

  override fun updateLastUpdated(lastUpdated: Long) {
    sequence = lastUpdated
  }

  override val modelClass: Class<Category3>
    get() = Category3::class.java
  override val type: RuleSource.RuleKind
    get() = RuleSource.RuleKind.CATEGORY
}

/** The name that many callers use for Category3. */
typealias Category = Category3

/** The name that the mappers use for Category3. */
typealias RealmCategory = Category3
