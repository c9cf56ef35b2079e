/*
 * Shows a map of cash points around the user and passes camera and location changes to
 * AtmLocatorPresenter. onViewCreated wires the views, builds the presenter, seeds currentLocation
 * with MapUtils' default center and asks the child SupportMapFragment for its map. onMapReady then
 * styles the map, finds the map's own my-location button, checks location permissions and calls
 * loadUserLocation. The permission result and the location-settings dialog result both come back
 * through fragment callbacks and lead again to loadUserLocation or updateMyLocationLayer.
 * hasLocationPermission and currentLocation are shared by all these paths, and googleMap must be
 * set by onMapReady before any of them use it.
 */
package app.screens

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsEvent
import app.format.token.CardColorUtils
import app.format.token.MapUtils
import app.injection.factories.UrlRequestQueue
import app.presenter.AtmLocatorPresenter
import app.util.setVisible
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.norvonor.veldadex.android.Application
import com.norvonor.veldadex.android.R
import com.norvonor.veldadex.android.ViewIds
import de.veldadex.ui.interactor.OsmDataService
import de.veldadex.ui.widget.AtmInfoWindowAdapter
import de.veldadex.util.LocalizedStrings
import de.veldadex.util.configuration.AppThemeManager
import javax.inject.Inject

/**
 * Listens to its own map: when the camera stops it refreshes places through the presenter, and a
 * tap on an info window starts navigation to that marker.
 */
class AtmLocatorFragment : BaseScreen<AtmLocatorPresenter>(),
        GoogleMap.OnCameraIdleListener, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    companion object {

        /**
         * Callers open the screen through BaseFragment.navigate with this class rather than
         * constructing the fragment themselves.
         */
        fun open(navigationContext: NavigationContext) {
            BaseFragment.navigate(navigationContext, AtmLocatorFragment::class.java)
        }
    }

    override val layoutResId: Int
        get() = layoutId

    private val layoutId: Int = R.layout.activity_atm_locator

    /**
     * Set once in onViewCreated from the app theme or the system night flag, and read in
     * onMapReady to choose the map style.
     */
    private var isNightMode = false

    /**
     * Filled by component injection in onCreate and handed to the presenter in onViewCreated, so
     * it must not be read before onCreate has run.
     */
    @Inject
    lateinit var getOSMDataUseCase: OsmDataService

    private lateinit var atmMapFragment: SupportMapFragment
    /**
     * Assigned only in onMapReady; loadUserLocation, updateMyLocationLayer and onCameraIdle all
     * use it afterwards, and onSaveInstanceState checks isInitialized before relying on it.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Stays false until a permission check or grant sets it; onRequestPermissionsResult resets it
     * to false first, so a denied request clears an earlier grant.
     */
    private var hasLocationPermission = false
    /**
     * Starts as the default center set in onViewCreated, may be replaced by a real fix or cleared
     * to null when permission is missing, and is saved under KEY_LOCATION.
     */
    private var currentLocation: Location? = null

    /**
     * The map's built-in my-location view, found in onMapReady; it is kept hidden and clicked
     * programmatically from the custom location button.
     */
    private lateinit var locationDefaultButton: View

    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var locationManager: LocationManager

    /**
     * A passing settings check needs no action here, because the location button already acts once
     * a provider is enabled.
     */
    private object NoOpSuccessListener : OnSuccessListener<LocationSettingsResponse> {
        override fun onSuccess(response: LocationSettingsResponse?) {}
    }


    /**
     * Reports the permission outcome as an ATMLocator event with a single location property; any
     * code other than granted or denied is sent as unknown.
     */
    private fun logPermissionResult(result: Int) {
        val analyticsProperties = HashMap<String, String>()
        analyticsProperties["location"] = when (result) {
            PackageManager.PERMISSION_GRANTED -> "granted"
            PackageManager.PERMISSION_DENIED -> "denied"
            else -> "unknown"
        }
        analyticsCollector.trackEventWithSegmentation(
            AnalyticsEvent.ATMLocator.toString(),
            analyticsProperties
        )
    }

    /**
     * Asks Play services whether the device's location settings satisfy a high-accuracy request.
     * If they do not and the failure is resolvable, the system dialog is shown, and its answer
     * arrives in onActivityResult.
     */
    private fun checkLocationSettings() {
        val mLocationRequest = LocationRequest.create()
        mLocationRequest.interval = 10
        mLocationRequest.fastestInterval = 5
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest)
        val task =
            LocationServices.getSettingsClient(requireActivity()).checkLocationSettings(builder.build())

        task.addOnSuccessListener(requireActivity(), NoOpSuccessListener)
        task.addOnFailureListener(requireActivity(), OnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    // Request code 100 must match the check in onActivityResult, otherwise turning
                    // the setting on would not reload the location.
                    e.startResolutionForResult(requireActivity(), 100)
                } catch (e1: IntentSender.SendIntentException) {
                    // the settings dialog could not be shown
                }
            }
        })
    }

    /**
     * With permission and a fix, stores the fix, zooms to level 18, starts the presenter and
     * clicks the custom location button after 5 seconds. With permission but no fix, zooms to the
     * stored currentLocation if there is one, starts the presenter, then either schedules the same
     * delayed click when GPS or network is enabled or opens the settings check. Without permission
     * it only starts the presenter.
     */
    private fun loadUserLocation() {
        try {
            if (hasLocationPermission) {
                    fusedLocationProviderClient.lastLocation
                            .addOnSuccessListener(requireActivity(), OnSuccessListener {
                                // lastLocation delivers null when no cached fix exists, so the
                                // stored or default position is used instead.
                                if (it == null) {
                                    if(currentLocation != null) googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(currentLocation!!.latitude, currentLocation!!.longitude), 18f))
                                    presenter?.onMapReady(googleMap)
                                    try {
                                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                                        ) {
                                            // The delayed click runs the listener set in
                                            // updateMyLocationLayer, which hands off to the map's
                                            // own button; the view may be gone after 5 seconds,
                                            // hence the null-safe lookups.
                                            view?.findViewById<ImageView>(ViewIds.atm_location_button)?.postDelayed({
                                                view?.findViewById<ImageView>(ViewIds.atm_location_button)?.performClick()
                                            }, 5000)
                                        } else {
                                            checkLocationSettings()
                                        }
                                    } catch (ex: Exception) {

                                    }
                                } else {
                                    currentLocation = it
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(currentLocation!!.latitude, currentLocation!!.longitude), 18f))
                                    presenter?.onMapReady(googleMap)
                                    view?.findViewById<ImageView>(ViewIds.atm_location_button)?.postDelayed({
                                        view?.findViewById<ImageView>(ViewIds.atm_location_button)?.performClick()
                                    }, 5000)
                                }
                            })
            } else presenter?.onMapReady(googleMap)
        } catch (e: SecurityException) {
            Log.e("Exception: %s", e.message, e)
        }
    }

    /**
     * Requests both fine and coarse location only when neither is granted, so holding either one
     * counts as permission. Request code 1 is matched in onRequestPermissionsResult.
     */
    private fun checkLocationPermissions() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            val permissionsToRequest = arrayOfNulls<String>(2)
            permissionsToRequest[0] = Manifest.permission.ACCESS_FINE_LOCATION
            permissionsToRequest[1] = Manifest.permission.ACCESS_COARSE_LOCATION

            requestPermissions(permissionsToRequest, 1)
        } else {
            // On this path no permission callback will follow, so logging and the location layer
            // update happen here.
            hasLocationPermission = true
            logPermissionResult(PackageManager.PERMISSION_GRANTED)
            updateMyLocationLayer()
        }
    }

    /**
     * Sets the OpenStreetMap attribution link, the legend labels and the initial visibility: the
     * location button stays hidden until permission is known, and the legend stays hidden behind
     * its toggle button.
     */
    private fun setupViews() {
        requireView().findViewById<TextView>(ViewIds.osm_copyright_text).apply {
            text = CardColorUtils.applyLinkSpan(
                    requireActivity(),
                    LocalizedStrings.AtmLocatorStrings.copyright() + LocalizedStrings.AtmLocatorStrings.copyrightUnderlined(),
                    LocalizedStrings.AtmLocatorStrings.copyrightUnderlined(),
                    true,
                    false
            )
        }

        requireView().findViewById<TextView>(ViewIds.osm_copyright_text).setOnClickListener {
            openUrlPipe.addSimpleUrlRequest(UrlRequestQueue.SimpleUrlRequest(
                    LocalizedStrings.AtmLocatorStrings.copyrightUrl(),
                    LocalizedStrings.AtmLocatorStrings.copyright() + LocalizedStrings.AtmLocatorStrings.copyrightUnderlined()
            ))
        }

        requireView().findViewById<ImageView>(ViewIds.atm_location_button).setVisible(false)
        requireView().findViewById<ImageView>(ViewIds.atm_location_button)
                .setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.unfocused))

        requireView().findViewById<TextView>(ViewIds.legend_layout_type_of_atm_text).text =
                LocalizedStrings.AtmLocatorStrings.categoryAtm()

        requireView().findViewById<TextView>(ViewIds.legend_layout_type_of_bank_text).text =
                LocalizedStrings.AtmLocatorStrings.categoryBank()

        requireView().findViewById<TextView>(ViewIds.legend_layout_type_of_cash_text).text =
                LocalizedStrings.AtmLocatorStrings.categoryShop()

        requireView().findViewById<LinearLayout>(ViewIds.atm_legend_layout).setVisible(false)

        requireView().findViewById<ImageView>(ViewIds.atm_legend_button).setVisible(true)
        // Toggles the legend: it becomes visible when it is currently GONE and is hidden
        // otherwise.
        requireView().findViewById<ImageView>(ViewIds.atm_legend_button).setOnClickListener {
            requireView().findViewById<LinearLayout>(ViewIds.atm_legend_layout).setVisible(
                    requireView().findViewById<LinearLayout>(ViewIds.atm_legend_layout).visibility == View.GONE
            )
        }
    }

    /**
     * Brings the map's location layer in line with hasLocationPermission. With permission, the
     * layer and its built-in button are enabled, but the built-in button is hidden and replaced by
     * the custom one, which forwards clicks to it when a provider is on and otherwise opens the
     * settings check. Without permission, the layer is turned off, currentLocation is cleared and
     * the camera moves to the default center at zoom 18.
     */
    private fun updateMyLocationLayer() {
        try {
            if (hasLocationPermission) {
                // Enabling the location layer can throw SecurityException, which the outer catch
                // handles.
                googleMap.isMyLocationEnabled = true
                googleMap.uiSettings?.isMyLocationButtonEnabled = true
                // Hidden because the custom button takes its place while still relying on it
                // through callOnClick.
                locationDefaultButton.setVisible(false)

                requireView().findViewById<ImageView>(ViewIds.atm_location_button).setVisible(true)
                requireView().findViewById<ImageView>(ViewIds.atm_location_button).setOnClickListener {
                    try {
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                        ) {
                            locationDefaultButton.callOnClick()
                        } else {
                            checkLocationSettings()
                        }
                    } catch (ex: Exception) {

                    }
                }
            } else {
                googleMap.isMyLocationEnabled = false
                googleMap.uiSettings?.isMyLocationButtonEnabled = false
                currentLocation = null
                locationDefaultButton.setVisible(false)

                requireView().findViewById<ImageView>(ViewIds.atm_location_button).setVisible(false)

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.getDefaultCenter(), 18f))
            }
        } catch (e: SecurityException) {
            Log.e("Exception: %s", e.message, e)
        }
    }

    /**
     * Each time the camera stops, onCameraChanged receives the location held at that moment. With
     * permission, the last location is also fetched and passed to onLocationChanged when it
     * arrives, and that value may be null.
     */
    @SuppressLint("MissingPermission")
    override fun onCameraIdle() {
        if (hasLocationPermission) fusedLocationProviderClient.lastLocation.addOnSuccessListener(requireActivity(), OnSuccessListener { location ->
            currentLocation = location
            presenter?.onLocationChanged(currentLocation, googleMap)
        })

        presenter?.onCameraChanged(googleMap, currentLocation)
    }

    /**
     * Restores the saved location before injection runs; onViewCreated later assigns
     * currentLocation again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            currentLocation = savedInstanceState.getParcelable("KEY_LOCATION")
        }

        // Injection must run before onViewCreated reads getOSMDataUseCase.
        Application.accessor.component.inject(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The location is saved only once the map exists; otherwise KEY_LOCATION is absent, and
        // onCreate reads null for it.
        if (this::googleMap.isInitialized) {
            outState.putParcelable("KEY_LOCATION", currentLocation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHomeAsUpEnabled(true)

        title = LocalizedStrings.AtmLocatorStrings.title()

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        setupViews()

        // Night styling applies if the app theme is NIGHT or, failing that, if the system
        // configuration reports night mode.
        isNightMode = AppThemeManager.getAppTheme(requireActivity()) == AppThemeManager.ThemeMode.NIGHT ||
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES


        // The presenter receives the custom location button, the data service, the toast queue and
        // the restored state. It must exist before onMapReady, which calls into it.
        presenter = AtmLocatorPresenter(
            requireView().findViewById(ViewIds.atm_location_button),
            getOSMDataUseCase,
            infoToastQueue,
            requireActivity(),
            getPresenterState(savedInstanceState),
            injector
        )

        // Seeds the position with the default center so that the no-fix branch of loadUserLocation
        // has a place to zoom to.
        currentLocation = Location("")
        currentLocation!!.latitude = MapUtils.getDefaultCenter().latitude
        currentLocation!!.longitude = MapUtils.getDefaultCenter().longitude

        // The !! throws if the layout has no SupportMapFragment under fragment_map.
        atmMapFragment = (childFragmentManager.findFragmentById(R.id.fragment_map) as? SupportMapFragment)!!
        // The map arrives later through this fragment's onMapReady.
        atmMapFragment.getMapAsync(this)
    }

    /**
     * A null map is ignored and leaves googleMap unset. Otherwise listeners and styling are
     * attached, then permissions are checked before loading the location, so hasLocationPermission
     * is already true when permission was held beforehand.
     */
    override fun onMapReady(map: GoogleMap?) {
        if (map != null) {
            googleMap = map
            googleMap.setOnCameraIdleListener(this)
            googleMap.setOnInfoWindowClickListener(this)
            googleMap.setInfoWindowAdapter(AtmInfoWindowAdapter(requireActivity()))
            if (isNightMode) map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    requireActivity(),
                    R.raw.google_map_night_style
                )
            )

            // the map's own my-location button (id 2) sits in the parent of the view with id 1
            val locationComp = atmMapFragment.view?.findViewById<View>("1".toInt())?.parent

            // The !! throws if the map view has no such child.
            locationDefaultButton = (locationComp as View).findViewById<View>("2".toInt())!!

            checkLocationPermissions()

            loadUserLocation()
        }
    }

    /**
     * Only RESULT_OK for the settings request reloads the location; a cancelled dialog leaves the
     * map unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    loadUserLocation()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the first result is read, which is fine location given the request order, so a
     * coarse-only grant leaves permission off. An empty result array also leaves permission off.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        hasLocationPermission = false
        if (requestCode == 1) {
            if (grantResults.isNotEmpty()) {
                logPermissionResult(grantResults[0])
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = true
                    loadUserLocation()
                }
            }
        }

        // Runs for every outcome, so after the dialog the location layer always matches
        // hasLocationPermission.
        updateMyLocationLayer()
    }

    /**
     * Starts walking navigation to the tapped marker's coordinates through a navigation intent
     * limited to the maps app package set below.
     */
    override fun onInfoWindowClick(marker: Marker?) {
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("google.navigation:q=" + marker?.position?.latitude + "," + marker?.position?.longitude + "&mode=w"))
        intent.setPackage("com.google.android.apps.maps")
        startActivity(intent)
    }
}
