/*
 * Gson-mapped tag set of an OsmElement holding six optional strings; the JSON keys branch and
 * opening_hours map to branchName and openingHours. Five of them can be read from outside, while
 * atm is private and only feeds equals, hashCode and toString.
 */
package app.osm.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Tags : Serializable {

  @SerializedName("amenity")
  var amenity : String? = null
    private set

  @SerializedName("atm")
  private var atm : String? = null

  @SerializedName("name")
  var name : String? = null
    private set

  @SerializedName("branch")
  var branchName : String? = null
    private set

  @SerializedName("opening_hours")
  var openingHours : String? = null
    private set

  @SerializedName("operator")
  var operator : String? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // All six strings must match, and two nulls count as equal.
    if (other is Tags) {
      return amenity == other.amenity &&
             atm == other.atm &&
             name == other.name &&
             branchName == other.branchName &&
             openingHours == other.openingHours &&
             operator == other.operator
    }
    return false
  }

  override fun hashCode(): Int {
    // A null field contributes 0, consistent with equals treating two nulls as equal; for example,
    // tags with all six fields null hash to 0.
    var result = amenity?.hashCode() ?: 0
    result = 31 * result + (atm?.hashCode() ?: 0)
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (branchName?.hashCode() ?: 0)
    result = 31 * result + (openingHours?.hashCode() ?: 0)
    result = 31 * result + (operator?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Tags(amenity=$amenity, atm=$atm, name=$name, opening_hours=$openingHours, operator=$operator)"
  }
}
