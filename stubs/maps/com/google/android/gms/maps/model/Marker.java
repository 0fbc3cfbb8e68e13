// Stand-in for com.google.android.gms.maps.model.Marker of Google Maps V2 (not served here).
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.RectF;

/** A marker on a GoogleMap, made by GoogleMap.addMarker. */
public final class Marker
{
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private LatLng position;
    private boolean draggable;

    /** Public only because GoogleMap, in the other package, makes it. */
    public Marker(MarkerOptions options)
    {
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        position = options.position;
    }

    public LatLng getPosition()
    {
        return position;
    }

    public void setPosition(LatLng position)
    {
        this.position = position;
    }

    public boolean isDraggable()
    {
        return draggable;
    }

    public void setDraggable(boolean draggable)
    {
        this.draggable = draggable;
    }

    /** Where the icon lies on the screen while the position is at (x, y): the MapView draws it there and hit-tests it. */
    public RectF getIconBounds(float x, float y)
    {
        float left = x - anchorU * icon.bitmap.getWidth();
        float top = y - anchorV * icon.bitmap.getHeight();
        return new RectF(left, top, left + icon.bitmap.getWidth(), top + icon.bitmap.getHeight());
    }

    public void draw(Canvas canvas, float x, float y)
    {
        RectF bounds = getIconBounds(x, y);
        canvas.drawBitmap(icon.bitmap, bounds.left, bounds.top, null);
    }
}
