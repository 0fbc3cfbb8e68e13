// Stand-in for com.google.android.maps.Overlay of the Google Maps V1 add-on (not served here).
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** Something drawn over a MapView; the MapView calls these, and each answers whether it took the event. */
public abstract class Overlay
{
    public void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView)
    {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView)
    {
        return false;
    }
}
