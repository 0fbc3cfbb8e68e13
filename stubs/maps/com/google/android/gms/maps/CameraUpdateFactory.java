// Stand-in for com.google.android.gms.maps.CameraUpdateFactory of Google Maps V2 (not served here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory
{
    public static CameraUpdate zoomTo(float zoom)
    {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng)
    {
        return new CameraUpdate(latLng, Float.NaN);
    }
}
