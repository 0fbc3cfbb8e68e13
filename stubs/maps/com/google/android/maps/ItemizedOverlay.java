// Stand-in for com.google.android.maps.ItemizedOverlay of the Google Maps V1 add-on (not served here).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Overlay of items that each show the default marker at their point. */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay
{
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker)
    {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the bounds so that the bottom centre of the drawable sits on the item's point. */
    protected static Drawable boundCenterBottom(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        drawable.setBounds(-width / 2, -drawable.getIntrinsicHeight(), width - width / 2, 0);
        return drawable;
    }

    protected abstract Item createItem(int index);

    public abstract int size();

    /** Reads the items anew; subclasses call it whenever their items change. */
    protected final void populate()
    {
        items.clear();
        for (int i = 0; i < size(); i++)
            items.add(createItem(i));
    }

    /** hitX and hitY are offsets from the item's point on the screen. */
    protected boolean hitTest(Item item, Drawable marker, int hitX, int hitY)
    {
        return marker.getBounds().contains(hitX, hitY);
    }

    protected boolean onTap(int index)
    {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView)
    {
        Point tap = mapView.getProjection().toPixels(point, null);
        Point itemPoint = new Point();
        // The last item is drawn on top, so it is hit first.
        for (int i = items.size() - 1; i >= 0; i--)
        {
            mapView.getProjection().toPixels(items.get(i).getPoint(), itemPoint);
            if (hitTest(items.get(i), defaultMarker, tap.x - itemPoint.x, tap.y - itemPoint.y))
                return onTap(i);
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow)
    {
        // The marker's bounds are around (0, 0); each item shifts them to its point for drawing.
        Rect bounds = defaultMarker.copyBounds();
        Point point = new Point();
        for (Item item : items)
        {
            mapView.getProjection().toPixels(item.getPoint(), point);
            defaultMarker.setBounds(bounds.left + point.x, bounds.top + point.y, bounds.right + point.x, bounds.bottom + point.y);
            defaultMarker.draw(canvas);
        }
        defaultMarker.setBounds(bounds);
    }
}
