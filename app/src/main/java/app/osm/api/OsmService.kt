package app.osm.api

import app.osm.model.OsmData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each call emits one parsed OsmData, or an error, through its Single.
 */
interface OsmService {
    @GET
    fun loadElements(@Query("") query: String): Single<OsmData>
}
