/*
 * Loads ATM markers from OSM data for the area the map camera shows, and switches a location
 * button between two images. onMapReady and onCameraChanged decide when the padded visible bounds
 * need reloading and push an event into a processor. The subscription built in onResume2 turns
 * each event into an OsmDataService fetch and draws non-empty results as markers. The last fetched
 * data is kept in an immutable serializable state held by the base presenter. Events emitted while
 * no subscription is active are not delivered.
 */
package app.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.widget.ImageView
import app.backup.RealmWriter
import app.di.presenters.ToastQueue
import app.format.token.MapUtils
import app.osm.model.OsmData
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.norvonor.veldadex.android.R
import de.veldadex.ui.interactor.OsmDataService
import de.veldadex.ui.view.alerts.ToastView
import de.veldadex.util.queue.Event
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import java.io.Serializable

@SuppressLint("UseCompatLoadingForDrawables")
class AtmLocatorPresenter(
    private val atmLocationButton: ImageView,
    private val getOSMDataUseCase: OsmDataService,
    private val infoToastQueue: ToastQueue,
    context: Context,
    presenterState: Serializable?,
    realmWriter: RealmWriter?
) : BasePresenter<AtmLocatorPresenter.AtmLocatorPresenterState>(realmWriter, presenterState) {

    private val focusedDrawable: Drawable? = context.getDrawable(R.drawable.focused)

    private val unfocusedDrawable: Drawable? = context.getDrawable(R.drawable.unfocused)

    /**
     * Replaced by the camera zoom in onMapReady; onCameraChanged compares the previous value with
     * 14 to decide whether a zoom-in needs a reload.
     */
    private var zoomLevel: Float? = 18.0f

    private var map: GoogleMap? = null

    private var mapReady = false

    /**
     * Padded bounds of the last requested area. The fetch reads its corners when an event is
     * processed, not when it is emitted.
     */
    private var visibleBounds: LatLngBounds? = null

    private val eventProcessor: PublishProcessor<Event> = PublishProcessor.create()

    init {
        // A restored state of another type, or none, becomes an empty state, so later
        // findPresenterState calls get this presenter's type.
        saveState(findPresenterState())
    }

    /**
     * Each call asks for one fetch through the onResume2 subscription and shows the loading toast.
     */
    private fun notifyMapMarkersLoading() {
        eventProcessor.onNext(Event.create())
        infoToastQueue.showToast(ToastQueue.InfoToast(ToastView.MessageType.LOADING_MAP_MARKERS))
    }

    private fun findPresenterState(): AtmLocatorPresenterState {
        return this.presenterState as? AtmLocatorPresenterState ?: AtmLocatorPresenterState()
    }

    private fun saveState(presenterState: AtmLocatorPresenterState) {
        this.presenterState = presenterState
    }

    override fun createInitialState(): AtmLocatorPresenterState {
        return AtmLocatorPresenterState()
    }

    /**
     * Immutable: withFetchedOSMData returns a new instance. Equality and hash depend only on the
     * fetched data, and null hashes to 0.
     */
    class AtmLocatorPresenterState(private val fetchedOSMData: OsmData? = null) : Serializable {
        fun getFetchedOSMData(): OsmData? {
            return fetchedOSMData
        }

        fun withFetchedOSMData(osmData: OsmData?): AtmLocatorPresenterState {
            return AtmLocatorPresenterState(osmData)
        }

        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is AtmLocatorPresenterState) {
                    if (fetchedOSMData == other.fetchedOSMData) {
                        return true
                    }
                }

                return false
            } else {
                return true
            }
        }

        override fun hashCode(): Int {
            val osmData: OsmData? = fetchedOSMData
            return osmData?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "AtmLocatorPresenterState(fetchedOSMData=" + fetchedOSMData + ")"
        }
    }

    override fun onResume2() {
        super.onResume2()

        // flatMapSingle lets several pending fetches finish in any order, and each result is
        // applied as it arrives. retry resubscribes after any error, so one failed fetch does not
        // end the stream. disposeOnPause ends it, and the next resume builds a new one.
        val subscription = eventProcessor.observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .flatMapSingle(
                Function<Event, SingleSource<out OsmData>> { _ ->
                    getOSMDataUseCase.fetchOsmData(
                        visibleBounds?.southwest?.latitude!!,
                        visibleBounds?.southwest?.longitude!!,
                        visibleBounds?.northeast?.latitude!!,
                        visibleBounds?.northeast?.longitude!!
                    )
                }
            )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .retry()
            .subscribe(Consumer<OsmData> { osmData ->
                if (osmData != null && !osmData.elements.isEmpty()) {
                    // Reached only for non-empty results, so an empty fetch leaves the earlier
                    // state and markers in place.
                    saveState(findPresenterState().withFetchedOSMData(osmData))
                    MapUtils.addMarkers(findPresenterState().getFetchedOSMData()!!, map)
                }
            })

        disposeOnPause(subscription)
    }

    fun onMapReady(googleMap: GoogleMap?) {
        map = googleMap
        mapReady = true
        zoomLevel = googleMap?.cameraPosition?.zoom
        // Bounds are taken only if none exist yet, so an earlier area survives a second
        // onMapReady. A load is requested either way.
        if (visibleBounds == null) {
            visibleBounds = MapUtils.padBounds(googleMap?.projection?.visibleRegion?.latLngBounds)
        }
        notifyMapMarkersLoading()
    }

    fun onCameraChanged(googleMap: GoogleMap?, location: Location?) {
        if (mapReady) {
            val bounds = googleMap?.projection?.visibleRegion?.latLngBounds
            val zoom = googleMap?.cameraPosition?.zoom
            if (MapUtils.containsBounds(bounds, visibleBounds)) {
                // Inside the loaded area, a reload happens only when zooming in from below 14 to a
                // sufficient level. For example, going from 12 to a sufficient zoom re-pads the
                // bounds and fetches, while panning at 16 only records the zoom.
                if (MapUtils.isZoomLevelSufficient(zoom) && zoomLevel!! < 14.0f) {
                    visibleBounds = MapUtils.padBounds(bounds)
                    zoomLevel = zoom
                    notifyMapMarkersLoading()
                } else {
                    zoomLevel = zoom
                }
            } else {
                // Outside the loaded region: reload at a sufficient zoom; otherwise clear the map
                // and only record the zoom.
                if (MapUtils.isZoomLevelSufficient(zoom)) {
                    visibleBounds = MapUtils.padBounds(bounds)
                    zoomLevel = zoom
                    notifyMapMarkersLoading()
                } else {
                    // Removes markers of the old area while the zoom is too low to load new ones.
                    googleMap?.clear()
                    zoomLevel = zoom
                }
            }
        }
    }

    fun onLocationChanged(location: Location?, googleMap: GoogleMap?) {
        if (location != null) {
            // A location exactly at the default center is treated like no location, so the button
            // shows unfocused.
            if (location.latitude == MapUtils.getDefaultCenter().latitude && location.longitude == MapUtils.getDefaultCenter().longitude) {
                atmLocationButton.setImageDrawable(unfocusedDrawable)
            } else {
                // Focused only when a real location is not reported off center by MapUtils.
                if (MapUtils.isLocationOffCenter(location, googleMap)) {
                    atmLocationButton.setImageDrawable(unfocusedDrawable)
                } else {
                    atmLocationButton.setImageDrawable(focusedDrawable)
                }
            }
        } else {
            atmLocationButton.setImageDrawable(unfocusedDrawable)
        }
        atmLocationButton.invalidate()
    }
}
