/*
 * SyncState is a Realm-stored record whose text fields are deltaDescription, cookie and
 * vcDictionaryString. All its fields except id are private. Outside the constructor, only the
 * bounds and sequence change, through the three update methods.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import app.model.TextHolder
import io.realm.RealmObject

open class SyncState(
    id: String = "",
    lowerBound: Double = DefaultValues.defaultDouble(),
    upperBound: Double = DefaultValues.defaultDouble(),
    sequence: Long = 0L,
    deltaDescription: String = "",
    cookie: String = "",
    vcDictionaryString: String = "",
) : RealmObject(), TextHolder, Model<SyncState> {
  override var id: String = id

  private var lowerBound: Double = lowerBound
  private var upperBound: Double = upperBound
  private var sequence: Long = sequence
  private var deltaDescription: String = deltaDescription

  /**
   * Set only from the constructor argument; nothing in this class changes it afterwards.
   */
  private var cookie: String = cookie
  private var vcDictionaryString: String = vcDictionaryString

  override val modelClass: Class<SyncState>
    get() = SyncState::class.java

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
}
