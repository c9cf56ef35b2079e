/*
 * Fetches OSM data for a bounding box through the configured locator query.
 */
package de.veldadex.ui.interactor

import app.osm.api.OsmService
import app.osm.model.OsmData
import de.veldadex.util.configuration.AppConfigAccessor
import io.reactivex.Single

class OsmDataService(private val retrofitInterface: OsmService, private val appConfiguration: AppConfigAccessor) {

    fun fetchOsmData(south: Double, west: Double, north: Double, east: Double) : Single<OsmData> {
        // The placeholder becomes "south,west,north, east" as written, with the space before east,
        // for example "48.1,11.5,48.2, 11.6".
        val query = appConfiguration.getAtmLocatorQueryUrl().replace(appConfiguration.getAtmLocatorQueryAreaPlaceholder(), "$south,$west,$north, $east")
        // Any request error turns into empty OsmData, so callers never see an error.
        return retrofitInterface.loadElements(query).onErrorResumeNext(OsmErrorFallback)
    }
}
