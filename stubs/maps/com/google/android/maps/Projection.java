// Stand-in for com.google.android.maps.Projection of the Google Maps V1 add-on (not served here).
package com.google.android.maps;

import android.graphics.Point;

/** Between points and pixels of the map view as it is now. */
public interface Projection
{
    /** Fills out, or a new Point when out is null. */
    public Point toPixels(GeoPoint point, Point out);

    public GeoPoint fromPixels(int x, int y);
}
