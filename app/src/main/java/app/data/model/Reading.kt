/*
 * Reading is a Realm-stored record with a free-text value and a kind, plus private bound, sequence
 * and obstID fields. The update methods write those private fields. The kind is kept in a column
 * named type.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import app.model.TextHolder
import io.realm.RealmObject
import io.realm.annotations.RealmField

open class Reading(
    id: String = "",
    sequence: Long = 0L,
    value: String = "",
    lowerBound: Double = DefaultValues.defaultDouble(),
    upperBound: Double = DefaultValues.defaultDouble(),
    obstID: String = "",
    type: String = "",
) : RealmObject(), TextHolder, Model<Reading> {
  override var id: String = id
  private var sequence: Long = sequence
  /**
   * Public, unlike the bounds and sequence, which change only through the constructor or the
   * update methods.
   */
  var value: String = value
  private var lowerBound: Double = lowerBound
  private var upperBound: Double = upperBound
  private var obstID: String = obstID
  /**
   * The field target puts the annotation on the backing field, so the column is named type while
   * Kotlin code uses kind.
   */
  @field:RealmField("type") var kind: String = type

  override val modelClass: Class<Reading>
    get() = Reading::class.java

  /**
   * Latitude goes to lowerBound and longitude to upperBound; updateLastUpdated writes sequence.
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
}
