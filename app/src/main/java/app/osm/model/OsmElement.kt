/*
 * Gson-mapped element of an OsmData response: identity fields, point coordinates, an optional
 * center, edit metadata and optional tags. Only lat, lon, center and tags are readable from
 * outside; the private fields only feed equals, hashCode and toString. Equality compares all
 * eleven fields, doubles via compareTo and references via ==, and hashCode folds the same eleven
 * fields with factor 31.
 */
package app.osm.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OsmElement : Serializable {

  @SerializedName("type")
  private var type : String? = null

  @SerializedName("id")
  private var id : Long = 0L

  @SerializedName("lat")
  var lat : Double = 0.0
    private set

  @SerializedName("lon")
  var lon : Double = 0.0
    private set

  @SerializedName("center")
  var center : Center? = null
    private set

  @SerializedName("timestamp")
  private var timestamp : String? = null

  @SerializedName("version")
  private var version : Int = 0

  @SerializedName("changeset")
  private var changeset : Int = 0

  @SerializedName("user")
  private var user : String? = null

  @SerializedName("uid")
  private var uid : Int = 0

  @SerializedName("tags")
  var tags : Tags? = null
    private set

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other is OsmElement) {
      return type == other.type &&
             id == other.id &&
             lat.compareTo(other.lat) == 0 &&
             lon.compareTo(other.lon) == 0 &&
             center == other.center &&
             timestamp == other.timestamp &&
             version == other.version &&
             changeset == other.changeset &&
             user == other.user &&
             uid == other.uid &&
             tags == other.tags
    }
    return false
  }

  override fun hashCode(): Int {
    var result = type?.hashCode() ?: 0
    // Long.hashCode folds the high and low 32 bits together; the Int fields version, changeset and
    // uid are added as their own values.
    result = 31 * result + id.hashCode()
    result = 31 * result + lat.hashCode()
    result = 31 * result + lon.hashCode()
    result = 31 * result + (center?.hashCode() ?: 0)
    result = 31 * result + (timestamp?.hashCode() ?: 0)
    result = 31 * result + version
    result = 31 * result + changeset
    result = 31 * result + (user?.hashCode() ?: 0)
    result = 31 * result + uid
    result = 31 * result + (tags?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Elements(type=$type, id=$id, lat=$lat, lon=$lon, center=$center, timestamp=$timestamp, version=$version, changeset=$changeset, user=$user, uid=$uid, tags=$tags)"
  }
}
