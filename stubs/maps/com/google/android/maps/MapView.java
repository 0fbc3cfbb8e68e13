// Stand-in for com.google.android.maps.MapView of the Google Maps V1 add-on (not served here).
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Web Mercator map with the centre in the middle of the view: the world is 256 * 2^zoom pixels
 * wide. It draws no tiles, only a plain background under its overlays.
 */
public class MapView extends View
{
    private static final int BACKGROUND = 0xFFEDE9E0;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final int touchSlop;
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoomLevel = 1;
    private boolean builtInZoomControls;
    private float downX;
    private float downY;
    private GeoPoint downCenter;
    private boolean panning;
    private boolean overlayTookGesture;

    /**
     * The key is ignored and nothing checks that the context is a MapActivity. The Google Maps V1
     * MapView needs a valid key to load tiles and throws when it is created outside a MapActivity.
     */
    public MapView(Context context, String apiKey)
    {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MapController getController()
    {
        return controller;
    }

    public GeoPoint getMapCenter()
    {
        return center;
    }

    public int getZoomLevel()
    {
        return zoomLevel;
    }

    public List<Overlay> getOverlays()
    {
        return overlays;
    }

    /**
     * The flag is stored but no zoom buttons are ever drawn, unlike Google Maps V1, which shows
     * its zoom controls when this is enabled.
     */
    public void setBuiltInZoomControls(boolean enabled)
    {
        builtInZoomControls = enabled;
    }

    /**
     * Any zoom level is taken as given here, unlike Google Maps V1, whose MapController.setZoom
     * keeps the level between 1 and 21.
     */
    void moveTo(GeoPoint center, int zoomLevel)
    {
        this.center = center;
        this.zoomLevel = zoomLevel;
        invalidate();
    }

    public Projection getProjection()
    {
        return new Projection()
        {
            public Point toPixels(GeoPoint point, Point out)
            {
                if (out == null)
                    out = new Point();
                double size = worldSize();
                out.x = (int) Math.round(worldX(point, size) - worldX(center, size) + getWidth() / 2);
                out.y = (int) Math.round(worldY(point, size) - worldY(center, size) + getHeight() / 2);
                return out;
            }

            public GeoPoint fromPixels(int x, int y)
            {
                return pointAt(center, x - getWidth() / 2, y - getHeight() / 2);
            }
        };
    }

    private double worldSize()
    {
        return 256 * Math.pow(2, zoomLevel);
    }

    private static double worldX(GeoPoint point, double size)
    {
        return (point.getLongitudeE6() / 1e6 + 180) / 360 * size;
    }

    private static double worldY(GeoPoint point, double size)
    {
        double sin = Math.sin(Math.toRadians(point.getLatitudeE6() / 1e6));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /** The point dx, dy pixels away from the given centre. */
    private GeoPoint pointAt(GeoPoint from, double dx, double dy)
    {
        double size = worldSize();
        double x = worldX(from, size) + dx;
        double y = worldY(from, size) + dy;
        double longitude = x / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : overlays)
            overlay.draw(canvas, this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            downY = event.getY();
            downCenter = center;
            panning = false;
            overlayTookGesture = false;
        }
        // A copy, since an overlay's listener may change the overlays; the last added is on top.
        Overlay[] topFirst = overlays.toArray(new Overlay[0]);
        for (int i = topFirst.length - 1; i >= 0; i--)
        {
            if (topFirst[i].onTouchEvent(event, this))
            {
                overlayTookGesture = true;
                invalidate();
                return true;
            }
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (action == MotionEvent.ACTION_MOVE && !overlayTookGesture && (panning || Math.hypot(dx, dy) > touchSlop))
        {
            panning = true;
            moveTo(pointAt(downCenter, -dx, -dy), zoomLevel);
        }
        else if (action == MotionEvent.ACTION_UP && !overlayTookGesture && !panning)
        {
            GeoPoint point = getProjection().fromPixels((int) event.getX(), (int) event.getY());
            for (int i = topFirst.length - 1; i >= 0; i--)
                if (topFirst[i].onTap(point, this))
                    break;
            invalidate();
        }
        return true;
    }
}
