// Stand-in for com.google.android.gms.maps.GoogleMap of Google Maps V2 (not served here).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** The map inside a MapView: its camera and markers. The MapView draws them and turns touches into the listeners' calls. */
public class GoogleMap
{
    final List<Marker> markers = new ArrayList<Marker>();
    OnMarkerClickListener onMarkerClickListener;
    OnMarkerDragListener onMarkerDragListener;
    private final UiSettings uiSettings = new UiSettings();
    private final View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);

    GoogleMap(View view)
    {
        this.view = view;
    }

    /**
     * These settings change nothing in this stub, since the MapView draws no zoom controls; Google
     * Maps shows its zoom buttons by default and hides them when they are disabled.
     */
    public UiSettings getUiSettings()
    {
        return uiSettings;
    }

    public CameraPosition getCameraPosition()
    {
        return camera;
    }

    public void moveCamera(CameraUpdate update)
    {
        camera = update.applyTo(camera);
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear()
    {
        markers.clear();
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener)
    {
        onMarkerDragListener = listener;
    }

    public interface OnMarkerClickListener
    {
        public boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener
    {
        public void onMarkerDragStart(Marker marker);
        public void onMarkerDrag(Marker marker);
        public void onMarkerDragEnd(Marker marker);
    }
}
