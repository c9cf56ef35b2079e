/*
 * Fallback that answers any throwable with a Single holding a new, default OsmData.
 */
package de.veldadex.ui.interactor

import app.osm.model.OsmData
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object OsmErrorFallback : Function<Throwable, SingleSource<out OsmData>> {
    override fun apply(it: Throwable): SingleSource<out OsmData> {
        return Single.just(OsmData())
    }
}
