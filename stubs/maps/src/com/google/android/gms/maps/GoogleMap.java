// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: the map keeps its markers and camera, and calls
// the app's listeners where the map would (camera idle after each move), but draws no tiles; each marker shows as a
// line of text (its title, its snippet as description) in a list on the map.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final View mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;
    private OnCameraIdleListener onCameraIdleListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private final LinearLayout pins;

    GoogleMap(View mapView) {
        this.mapView = mapView;
        pins = new LinearLayout(mapView.getContext());
        pins.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) mapView).addView(pins);
    }

    public void clear() {
        markers.clear();
        pins.removeAllViews();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        TextView pin = new TextView(mapView.getContext());
        pin.setText(marker.getTitle());
        pin.setContentDescription(marker.getSnippet());
        pins.addView(pin);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() { return Collections.unmodifiableList(markers); }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        if (onCameraIdleListener != null) mapView.post(() -> onCameraIdleListener.onCameraIdle());
    }

    /** The box the camera shows: 256 pixels span the whole world at zoom 0, halving with each step. */
    public Projection getProjection() {
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : 1080;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : 1920;
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, cameraPosition.zoom));
        double halfWidth = Math.min(180.0, width * degreesPerPixel / 2);
        double halfHeight = Math.min(85.0, height * degreesPerPixel / 2);
        LatLng target = cameraPosition.target;
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(Math.max(-85.0, target.latitude - halfHeight), Math.max(-180.0, target.longitude - halfWidth)),
                new LatLng(Math.min(85.0, target.latitude + halfHeight), Math.min(180.0, target.longitude + halfWidth)));
        return new Projection(new VisibleRegion(bounds));
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        return true;
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { this.onCameraIdleListener = listener; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { this.onInfoWindowClickListener = listener; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { this.infoWindowAdapter = adapter; }

    /** Opens the info window of a marker, as a tap on it would, and returns the view the adapter made. */
    public View showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) return null;
        View window = infoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : infoWindowAdapter.getInfoContents(marker);
    }

    /** A tap on the open info window of a marker. */
    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
