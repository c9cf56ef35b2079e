/*
 * Measurement is a Realm-stored typed value with a kind, label, date, enabled and active flags,
 * and a DecimalValue pair of mantissa and exponent. The numeric type is not stored on its own; it
 * reads and writes revision. The update methods fill private bound and sequence fields.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import app.model.TextHolder
import io.realm.RealmObject
import io.realm.annotations.RealmField
import java.util.Date

open class Measurement(
    id: String = "",
    sequence: Long = 0L,
    lowerBound: Double = DefaultValues.defaultDouble(),
    upperBound: Double = DefaultValues.defaultDouble(),
    obstID: String = "",
    type: String = "",
    active: Boolean = false,
    revision: Long = 0L,
    string: String = "",
    enabled: Boolean = false,
    date: Date = Date(),
    mantissa: Long = 0L,
    exponent: Long = 0L,
) : RealmObject(), TextHolder, Model<Measurement>, DecimalValue {
  override var id: String = id
  private var sequence: Long = sequence
  private var lowerBound: Double = lowerBound
  private var upperBound: Double = upperBound
  private var obstID: String = obstID

  /**
   * Stored as the column type, but exposed as kind because the Kotlin name type belongs to the
   * Long view on revision.
   */
  @RealmField("type")
  var kind: String = type
  var isActive: Boolean = active

  var revision: Long = revision
  /**
   * Stored as the column string, exposed as label.
   */
  @RealmField("string")
  var label: String = string
  var isEnabled: Boolean = enabled

  /**
   * Defaults to the moment the object is constructed.
   */
  var date: Date = date

  /**
   * Holds the DecimalValue parts. The exponent is kept apart from the mantissa.
   */
  override var mantissa: Long = mantissa
  override var exponent: Long = exponent

  // The raw TransactionFieldValueType, kept in revision.
  var type: Long get() = revision; set(value) { revision = value }

  override val modelClass: Class<Measurement>
    get() = Measurement::class.java

  /**
   * Latitude is stored in lowerBound and longitude in upperBound; updateLastUpdated writes sequence.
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
