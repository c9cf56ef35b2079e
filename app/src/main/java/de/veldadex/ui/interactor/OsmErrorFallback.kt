package de.veldadex.ui.interactor

import app.osm.model.OSMData
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object OsmErrorFallback : Function<Throwable, SingleSource<out OSMData>> {
    override fun apply(it: Throwable): SingleSource<out OSMData> {
        // Returns an empty result instead of passing the failure on.
        return Single.just(OSMData())
    }
}
