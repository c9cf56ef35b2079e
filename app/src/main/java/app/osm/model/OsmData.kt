/*
 * Gson-mapped wrapper around the list of OsmElement entries; the empty default applies to Kotlin
 * calls without arguments. Equality and hash delegate to the list, so element order matters.
 */
package app.osm.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OsmData(
    @SerializedName("elements")
    val elements : List<OsmElement> = emptyList()
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is OsmData) {
            return elements == other.elements
        }
        return false
    }

    override fun hashCode(): Int = elements.hashCode()

    override fun toString(): String {
        return "OSMData(elements=$elements)"
    }
}
