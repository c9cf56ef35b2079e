/*
 * Money is a Realm-stored currency amount held as a mantissa and exponent with a currency code.
 * Unlike the other models here, updateLatitude writes amount and updateLongitude writes
 * lowerBound. updateLastUpdated writes sequence.
 */
package app.data.model

import de.veldadex.util.DefaultValues
import app.model.TextHolder
import io.realm.RealmObject

open class Money(
    id: String = "",
    amount: Double = DefaultValues.defaultDouble(),
    lowerBound: Double = DefaultValues.defaultDouble(),
    sequence: Long = 0L,
    obstID: String = "",
    mantissa: Long = 0L,
    exponent: Long = 0L,
    currency: String = "",
) : RealmObject(), TextHolder, Model<Money>, CurrencyHolder {
  override var id: String = id
  /**
   * Private double, written only through the constructor or updateLatitude.
   */
  private var amount: Double = amount

  private var lowerBound: Double = lowerBound

  private var sequence: Long = sequence

  private var obstID: String = obstID

  override var mantissa: Long = mantissa
  override var exponent: Long = exponent
  override var currency: String = currency

  override val modelClass: Class<Money>
    get() = Money::class.java

  /**
   * This writes amount, not lowerBound; updateLongitude writes lowerBound.
   */
  override fun updateLatitude(value: Double) {
    amount = value
  }

  override fun updateLongitude(value: Double) {
    lowerBound = value
  }

  override fun updateLastUpdated(lastUpdated: Long) {
    sequence = lastUpdated
  }
}
