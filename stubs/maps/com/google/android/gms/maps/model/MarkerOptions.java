// Stand-in for com.google.android.gms.maps.model.MarkerOptions of Google Maps V2 (not served here).
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
    LatLng position;
    BitmapDescriptor icon;
    // The fractions of the icon's width and height that sit on the position: the bottom centre
    // unless set.
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions anchor(float u, float v)
    {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions position(LatLng position)
    {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon)
    {
        this.icon = icon;
        return this;
    }
}
