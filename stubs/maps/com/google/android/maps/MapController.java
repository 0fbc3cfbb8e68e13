// Stand-in for com.google.android.maps.MapController of the Google Maps V1 add-on (not served here).
package com.google.android.maps;

public class MapController
{
    private final MapView mapView;

    MapController(MapView mapView)
    {
        this.mapView = mapView;
    }

    public void setZoom(int zoomLevel)
    {
        mapView.moveTo(mapView.getMapCenter(), zoomLevel);
    }

    public void setCenter(GeoPoint point)
    {
        mapView.moveTo(point, mapView.getZoomLevel());
    }
}
