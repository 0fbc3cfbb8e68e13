// Stand-in for com.google.android.gms.maps.MapView of Google Maps V2 (not served here).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Shows its GoogleMap by Web Mercator with the camera target in the middle of the view (the world
 * is 256 * 2^zoom pixels wide): a plain background, no tiles, and the markers' icons.
 */
public class MapView extends View
{
    private static final int BACKGROUND = 0xFFEDE9E0;
    private static final String KEY_CAMERA = MapView.class.getName() + ".camera";

    private final GoogleMap map = new GoogleMap(this);
    private final int touchSlop;
    private float downX;
    private float downY;
    private LatLng downTarget;
    private Marker pressed;
    // From the finger to the pressed marker's position, so the marker does not jump under the finger.
    private float grabDx;
    private float grabDy;
    private boolean moved;
    private boolean dragging;

    public MapView(Context context)
    {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This is never null here, unlike Google Maps, whose getMap gives null until the map is ready,
     * for instance while Google Play services is missing.
     */
    public GoogleMap getMap()
    {
        return map;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (camera != null)
            map.moveCamera(new CameraUpdate(new LatLng(camera[0], camera[1]), (float) camera[2]));
    }

    public void onSaveInstanceState(Bundle outState)
    {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
    }

    // The real view loads and frees tiles here; this one has none.
    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onDestroy()
    {
    }

    private double worldSize()
    {
        return 256 * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double worldX(LatLng point, double size)
    {
        return (point.longitude + 180) / 360 * size;
    }

    private static double worldY(LatLng point, double size)
    {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private Point toScreen(LatLng point)
    {
        double size = worldSize();
        LatLng target = map.getCameraPosition().target;
        return new Point((int) Math.round(worldX(point, size) - worldX(target, size) + getWidth() / 2),
                (int) Math.round(worldY(point, size) - worldY(target, size) + getHeight() / 2));
    }

    /** The point dx, dy pixels away from the given one. */
    private LatLng pointAt(LatLng from, double dx, double dy)
    {
        double size = worldSize();
        double x = worldX(from, size) + dx;
        double y = worldY(from, size) + dy;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
    }

    /** The topmost marker whose icon covers (x, y), or null. */
    private Marker markerAt(float x, float y)
    {
        for (int i = map.markers.size() - 1; i >= 0; i--)
        {
            Marker marker = map.markers.get(i);
            Point point = toScreen(marker.getPosition());
            if (marker.getIconBounds(point.x, point.y).contains(x, y))
                return marker;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(BACKGROUND);
        for (Marker marker : map.markers)
        {
            Point point = toScreen(marker.getPosition());
            marker.draw(canvas, point.x, point.y);
        }
    }

    /**
     * Only one finger is followed here, for panning, marker taps and drags, with no pinch or
     * double-tap zoom, unlike Google Maps, which zooms with those gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();
        GoogleMap.OnMarkerDragListener dragListener = map.onMarkerDragListener;
        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            downTarget = map.getCameraPosition().target;
            moved = false;
            dragging = false;
            pressed = markerAt(x, y);
            if (pressed != null)
            {
                Point point = toScreen(pressed.getPosition());
                grabDx = point.x - x;
                grabDy = point.y - y;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!moved && Math.hypot(x - downX, y - downY) <= touchSlop)
                break;
            moved = true;
            if (pressed != null && pressed.isDraggable())
            {
                // A drag starts once the finger moves past the touch slop, unlike Google Maps,
                // where a draggable marker must first be long-pressed.
                if (!dragging)
                {
                    dragging = true;
                    if (dragListener != null)
                        dragListener.onMarkerDragStart(pressed);
                }
                pressed.setPosition(pointAt(map.getCameraPosition().target, x + grabDx - getWidth() / 2, y + grabDy - getHeight() / 2));
                if (dragListener != null)
                    dragListener.onMarkerDrag(pressed);
                invalidate();
            }
            else
            {
                map.moveCamera(CameraUpdateFactory.newLatLng(pointAt(downTarget, downX - x, downY - y)));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging)
            {
                if (dragListener != null)
                    dragListener.onMarkerDragEnd(pressed);
            }
            else if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved && pressed != null && map.onMarkerClickListener != null)
            {
                // The listener's answer is ignored here. In Google Maps, false lets the default
                // run: the camera moves to the marker and its info window opens.
                map.onMarkerClickListener.onMarkerClick(pressed);
            }
            dragging = false;
            pressed = null;
            break;
        }
        return true;
    }
}
