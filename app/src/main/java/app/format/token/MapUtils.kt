/*
 * Offers stateless helpers for a Google Map: a fallback center, bounds padding, zoom and
 * containment checks, a test of whether a location has drifted from the visible center, and
 * turning OSM elements into pins. addMarkers clears the map before adding pins, so each call
 * replaces the previous set rather than adding to it.
 */
package app.format.token

import android.location.Location
import app.osm.model.OsmData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.norvonor.veldadex.android.R

object MapUtils {

    private val defaultCenter = LatLng(48.137, 11.575)

    fun getDefaultCenter() = defaultCenter

    /**
     * Grows the bounds by one full width and height on each side, giving three times the span
     * around the same center. For example, SW (10,20) and NE (12,24) have height 2 and width 4, so
     * the result is SW (8,16) and NE (14,28). A null bounds or corner throws through the !!
     * operators.
     */
    fun padBounds(bounds: LatLngBounds?): LatLngBounds {
        val width = bounds?.northeast?.longitude!! - bounds.southwest?.longitude!!
        val height = bounds.northeast?.latitude!! - bounds.southwest?.latitude!!

        val latLngBoundsBuilder = LatLngBounds.Builder()
        latLngBoundsBuilder.include(LatLng(bounds.southwest?.latitude!! - height, bounds.southwest?.longitude!! - width))
            .include(LatLng(bounds.northeast?.latitude!! + height, bounds.northeast?.longitude!! + width))

        return latLngBoundsBuilder.build()
    }

    fun addMarkers(osmDataToSet: OsmData, googleMap: GoogleMap?) {
        googleMap?.clear()

        // An element with no matching amenity keeps the initial pin_rust icon.
        osmDataToSet.elements.forEach { element ->
            var icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_rust)
            val tags = element.tags
            val amenity = tags?.amenity.orEmpty()
            val name = tags?.name.orEmpty()
            val financialBranchName =
                tags?.branchName.orEmpty()
            val operatorName = tags?.operator.orEmpty()

            // The checks ignore case and run in order, so an amenity containing both "atm" and
            // "bank" gets the pin_leafy icon.
            when {
                amenity.isEmpty() -> icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_rust)
                amenity.contains("atm", true) -> icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_leafy)
                amenity.contains("bank", true) -> icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_rust)
                amenity.contains("shop", true) -> icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_lemon)
            }

            // The title falls back from name to branch name to amenity. The snippet repeats the
            // amenity only when the title is not already the amenity. For example, branch "Main",
            // amenity "bank" and operator "Op" give the title "Main" and the snippet "bank - Op".
            val title = when {
                name.isNotEmpty() -> name
                financialBranchName.isNotEmpty() -> financialBranchName
                else -> amenity
            }

            val description = when {
                name.isNotEmpty() -> amenity
                financialBranchName.isNotEmpty() -> amenity
                else -> ""
            }.let {
                when {
                    operatorName.isNotEmpty() -> {
                        when {
                            it.isNotEmpty() -> "$it - $operatorName"
                            else -> operatorName
                        }
                    }
                    else -> it
                }
            }

            // The element's center is used when present; otherwise its own lat and lon are used.
            val point = element.center
            val coordLat = point?.lat ?: element.lat
            val coordLon = point?.lon ?: element.lon

            googleMap?.let {
                it.addMarker(
                    MarkerOptions().apply {
                        position(LatLng(coordLat, coordLon))
                        icon(icon)
                        title(title)
                        snippet(description)
                        draggable(false)
                        visible(true)
                    }
                )
            }
        }
    }

    /**
     * Builds Locations from the corners and center of the visible region. The map and its
     * projection must be non-null, or the !! operators throw.
     */
    fun isLocationOffCenter(lastKnownLocation: Location, googleMap: GoogleMap?) = isFarFromCenter(
        southWest = Location("visibleAreaSouthWestPoint").apply {
            latitude = googleMap?.projection?.visibleRegion?.latLngBounds?.southwest?.latitude!!
            longitude = googleMap.projection?.visibleRegion?.latLngBounds?.southwest?.longitude!!
        },
        northEast = Location("visibleAreaNorthEastPoint").apply {
            latitude = googleMap?.projection?.visibleRegion?.latLngBounds?.northeast?.latitude!!
            longitude = googleMap.projection?.visibleRegion?.latLngBounds?.northeast?.longitude!!
        },
        center = Location("visibleAreaCenterPoint").apply {
            latitude = googleMap?.projection?.visibleRegion?.latLngBounds?.center?.latitude!!
            longitude = googleMap.projection?.visibleRegion?.latLngBounds?.center?.longitude!!
        },
        lastKnown = lastKnownLocation
    )

    /**
     * A null zoom counts as insufficient.
     */
    fun isZoomLevelSufficient(zoom: Float?) = zoom != null && zoom >= 14

    /**
     * True only when outerBounds contains both corners of bounds. A null on either side gives false.
     */
    fun containsBounds(bounds: LatLngBounds?, outerBounds: LatLngBounds?) =
        outerBounds != null && (bounds != null && (outerBounds.contains(bounds.northeast) && outerBounds.contains(
            bounds.southwest
        )))

    private fun isFarFromCenter(
        southWest: Location,
        northEast: Location,
        center: Location,
        lastKnown: Location
    ): Boolean {

        val visibleAreaDiagonalLength = southWest.distanceTo(northEast)
        val distanceToCenterLatLng = lastKnown.distanceTo(center)

        // True when the distance to the center is at least one 33.33th of the diagonal, about 3%.
        // For example, a 10,000 m diagonal gives a threshold of about 300 m.
        return distanceToCenterLatLng * 33.33 >= visibleAreaDiagonalLength
    }
}
