// Stand-in for com.google.android.gms.maps.CameraUpdate of Google Maps V2 (not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** A change to the camera: a new target (null keeps it) and a new zoom (NaN keeps it). */
public final class CameraUpdate
{
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition camera)
    {
        return new CameraPosition(target != null ? target : camera.target, Float.isNaN(zoom) ? camera.zoom : zoom);
    }
}
