/*
 * Retrofit endpoint that GETs the whole given URL and emits the body as OsmData.
 */
package app.osm.api

import app.osm.model.OsmData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface OsmService {
    @GET
    fun loadElements(@Url query: String): Single<OsmData>
}
