// Stand-in for Google Maps for Android (com.google.android.gms.maps), a renderer that can't run here: the map fragment shows a plain frame that holds
// the map's own controls (the view with id 1, and beside it the my-location button with id 2, as the map lays
// them out) and hands a GoogleMap to each callback once its view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        FrameLayout controls = new FrameLayout(inflater.getContext());
        View compass = new View(inflater.getContext());
        compass.setId(1);
        ImageButton myLocationButton = new ImageButton(inflater.getContext());
        myLocationButton.setId(2);
        myLocationButton.setContentDescription("My Location");
        myLocationButton.setOnClickListener(v -> {
            // Without a known location the button has nowhere to move the camera.
        });
        controls.addView(compass);
        controls.addView(myLocationButton);
        mapView.addView(controls);
        map = new GoogleMap(mapView);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) view.post(() -> callback.onMapReady(map));
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        View view = getView();
        if (map != null && view != null) {
            view.post(() -> callback.onMapReady(map));
        } else {
            pending.add(callback);
        }
    }
}
