/*
 * Gson-mapped latitude and longitude pair that is read-only from outside, because the setters are
 * private. Equality uses Double.compareTo, so NaN equals NaN while 0.0 and -0.0 differ, which
 * matches how Double.hashCode treats these values.
 */
package app.osm.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Center : Serializable {

  @SerializedName("lat")
  var lat : Double = 0.0
    private set

  @SerializedName("lon")
  var lon : Double = 0.0
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is Center) {
      return lat.compareTo(other.lat) == 0 &&
             lon.compareTo(other.lon) == 0
    }
    return false
  }

  override fun hashCode(): Int {
    var result = lat.hashCode()
    result = 31 * result + lon.hashCode()
    return result
  }

  override fun toString(): String {
    return "Center(lat=$lat, lon=$lon)"
  }
}
