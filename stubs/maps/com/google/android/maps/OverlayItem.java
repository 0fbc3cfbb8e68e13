// Stand-in for com.google.android.maps.OverlayItem of the Google Maps V1 add-on (not served here).
package com.google.android.maps;

public class OverlayItem
{
    private final GeoPoint point;

    /** Nothing here shows a title or snippet, so they are not kept. */
    public OverlayItem(GeoPoint point, String title, String snippet)
    {
        this.point = point;
    }

    public GeoPoint getPoint()
    {
        return point;
    }
}
