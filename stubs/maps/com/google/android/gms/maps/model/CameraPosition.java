// Stand-in for com.google.android.gms.maps.model.CameraPosition of Google Maps V2 (not served here).
package com.google.android.gms.maps.model;

/** The point in the middle of the map view, and the zoom level. */
public final class CameraPosition
{
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }
}
