/*
 * Drives the map library under Robolectric from the outside: a factory picks a V1 or V2 helper,
 * show puts its view on screen at zoom 16, and markers with 20x30 icons are drawn, tapped and
 * dragged by synthetic touch events. Listener calls go into calls and icon corners into drawn, so
 * assertions compare exact sequences and pixel positions. Each icon's bottom centre sits on its
 * marker point: a marker 64 px right of centre draws its icon at (cx + 54, cy - 30).
 */
package uk.gov.pelvalin.applib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.gov.pelvalin.lib2.location.Coordinate;
import uk.gov.pelvalin.lib2.map.MapViewHelper;
import uk.gov.pelvalin.lib2.map.MapViewHelperFactory;

@RunWith(RobolectricTestRunner.class)
public class MapLibraryTest
{
    // At zoom 16 the world is 256 * 2^16 pixels wide: 64 pixels span this much longitude.
    private static final double STEP = 360.0 / (1 << 18);

    private final List<String> calls = new ArrayList<String>();
    private final List<String> drawn = new ArrayList<String>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Centre of the map view in pixels, set by show; every touch and expected position is an
     * offset from it.
     */
    private int cx;
    private int cy;

    @Test
    public void v1MapThroughTheFactories()
    {
        // true asks for V1 whatever is installed, as the second test also checks.
        MapViewHelper helper = MapViewHelperFactory.createMapViewHelper(activity, true);
        MapWrapper map = show(helper);
        // The V1 map's view lives in an activity of its own, which is checked at the end to be
        // destroyed along with the helper.
        Activity hosted = (Activity) map.getView().getContext();
        // 64 px east of centre is exactly STEP of longitude further east, and the latitude is
        // unchanged along that row.
        assertEquals(-0.1 + STEP, map.pixelToCoordinate(cx + 64, cy).getLongitude(), 1e-6);
        assertEquals(51.5, map.pixelToCoordinate(cx + 64, cy).getLatitude(), 1e-6);

        MapMarker<String> pin = addRecordedMarker(map, "pin", map.pixelToCoordinate(cx + 64, cy));
        // The 20x30 icon is anchored at its bottom centre: left = cx + 64 - 10, top = cy - 30.
        assertEquals(List.of((cx + 54) + "," + (cy - 30)), drawn(map));
        // A down and up in the middle of the icon, 15 px above its anchor, counts as a click.
        touch(map, MotionEvent.ACTION_DOWN, cx + 64, cy - 15);
        touch(map, MotionEvent.ACTION_UP, cx + 64, cy - 15);

        pin.setDraggable(true);
        // The finger moves by (+32, +50); the one move event gives exactly one drag callback
        // between start and end.
        drag(map, cx + 64, cy - 15, cx + 96, cy + 35);
        assertEquals(List.of("click pin", "start pin", "drag pin", "end pin"), calls);
        // The grab point was 15 px above the anchor, so after the drag the anchor sits 15 px below
        // the finger, at cy + 35 + 15 = cy + 50.
        Coordinate underFinger = map.pixelToCoordinate(cx + 96, cy + 50);
        assertEquals(underFinger.getLatitude(), pin.getCoordinate().getLatitude(), 1e-9);
        assertEquals(underFinger.getLongitude(), pin.getCoordinate().getLongitude(), 1e-9);
        // Dragging a marker moves the marker, not the map.
        assertEquals(-0.1, map.getMapCenter().getLongitude(), 1e-6);

        map.clearOverlays();
        // After clearOverlays, a tap inside where the pin's icon last was reaches no listener, so
        // the count stays at four.
        touch(map, MotionEvent.ACTION_DOWN, cx + 96, cy + 35);
        touch(map, MotionEvent.ACTION_UP, cx + 96, cy + 35);
        assertEquals(4, calls.size());
        assertTrue(drawn(map).isEmpty());

        helper.onPause();
        helper.onStop();
        helper.onDestroy();
        // Pausing, stopping and destroying the helper takes the hosted activity down with it.
        assertTrue(hosted.isDestroyed());
    }

    @Test
    public void v2MapWithPlayServicesElseV1()
    {
        // Without the package installed below, false still gives V1.
        assertEquals(MapViewHelper.Version.V1, MapViewHelperFactory.createMapViewHelper(activity, false).getVersion());
        PackageInfo playServices = new PackageInfo();
        // Installing a package with just this name is enough for the factory to choose V2 when
        // false is passed.
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        assertEquals(MapViewHelper.Version.V1, MapViewHelperFactory.createMapViewHelper(activity, true).getVersion());

        MapViewHelper helper = MapViewHelperFactory.createMapViewHelper(activity, false);
        assertEquals(MapViewHelper.Version.V2, helper.getVersion());
        MapWrapper map = show(helper);
        MapMarker<String> east = addRecordedMarker(map, "east", new Coordinate(51.5, -0.1 + STEP));
        MapMarker<String> west = addRecordedMarker(map, "west", new Coordinate(51.5, -0.1 - STEP));
        // Icons come back in the order they were added: east at cx + 64 - 10 and west at cx - 64 -
        // 10, both with tops 30 px above centre.
        assertEquals(List.of((cx + 54) + "," + (cy - 30), (cx - 74) + "," + (cy - 30)), drawn(map));

        east.setDraggable(true);
        west.setDraggable(true);
        // Both markers are draggable, yet a tap on west without movement is still a click and not
        // a drag.
        touch(map, MotionEvent.ACTION_DOWN, cx - 64, cy - 15);
        touch(map, MotionEvent.ACTION_UP, cx - 64, cy - 15);
        // A purely vertical 50 px drag of east: its icon top goes from cy - 30 to cy + 20, west
        // stays put, and east's longitude does not change.
        drag(map, cx + 64, cy - 15, cx + 64, cy + 35);
        assertEquals(List.of("click west", "start east", "drag east", "end east"), calls);
        assertEquals(List.of((cx + 54) + "," + (cy + 20), (cx - 74) + "," + (cy - 30)), drawn(map));
        assertEquals(-0.1 + STEP, east.getCoordinate().getLongitude(), 1e-9);

        map.clearOverlays();
        touch(map, MotionEvent.ACTION_DOWN, cx - 64, cy - 15);
        touch(map, MotionEvent.ACTION_UP, cx - 64, cy - 15);
        assertEquals(4, calls.size());
        assertTrue(drawn(map).isEmpty());
        helper.onPause();
        helper.onDestroy();
    }

    /** The caller's part: the helper's view as the content, resumed, then the wrapper at zoom 16 on a centre. */
    private MapWrapper show(MapViewHelper helper)
    {
        activity.setContentView(helper.onCreateView(null));
        helper.onResume();
        // Runs the tasks pending on the main looper before the wrapper is created and the view's
        // size is read.
        shadowOf(Looper.getMainLooper()).idle();
        MapWrapper map = MapWrapperFactory.createMapWrapper(helper);
        // STEP assumes this zoom of 16.
        map.setZoom(16);
        map.setCenter(new Coordinate(51.5, -0.1));
        assertEquals(51.5, map.getMapCenter().getLatitude(), 1e-6);
        assertEquals(-0.1, map.getMapCenter().getLongitude(), 1e-6);
        cx = map.getView().getWidth() / 2;
        cy = map.getView().getHeight() / 2;
        assertTrue(cx > 0 && cy > 0);
        return map;
    }

    private MapMarker<String> addRecordedMarker(MapWrapper map, String name, Coordinate coordinate)
    {
        // The 20x30 bitmap gives the icon its size; overriding draw records where V1 placed the
        // drawable's bounds instead of painting it.
        BitmapDrawable icon = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888))
        {
            @Override
            public void draw(Canvas canvas)
            {
                drawn.add(getBounds().left + "," + getBounds().top);
            }
        };
        MapMarker<String> marker = map.addMapMarker(icon, name, coordinate);
        // getObject returns the name given to addMapMarker, so each call is tagged with its
        // marker.
        marker.setOnClickListener(m -> calls.add("click " + m.getObject()));
        marker.setOnDragListener(new MapMarker.OnDragListener<String>()
        {
            public void onMapMarkerDragStart(MapMarker<String> m)
            {
                calls.add("start " + m.getObject());
            }

            public void onMapMarkerDrag(MapMarker<String> m)
            {
                calls.add("drag " + m.getObject());
            }

            public void onMapMarkerDragEnd(MapMarker<String> m)
            {
                calls.add("end " + m.getObject());
            }
        });
        return marker;
    }

    /** Where the map drew the icons, as "left,top": V2 draws their bitmaps, V1 the drawables in their bounds. */
    private List<String> drawn(MapWrapper map)
    {
        // The list is shared with the icon's draw override, so it is cleared first and a copy is
        // returned, keeping earlier results intact after the next call.
        drawn.clear();
        // A Canvas without a bitmap whose drawBitmap records V2's icon corners, truncated to whole
        // pixels.
        map.getView().draw(new Canvas()
        {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint)
            {
                drawn.add((int) left + "," + (int) top);
            }
        });
        return new ArrayList<String>(drawn);
    }

    private static void drag(MapWrapper map, int fromX, int fromY, int toX, int toY)
    {
        // Down, then a single move straight to the target, then up, with no points in between.
        touch(map, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(map, MotionEvent.ACTION_MOVE, toX, toY);
        touch(map, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(MapWrapper map, int action, int x, int y)
    {
        // Both times and the meta state are left at 0; only the action and position vary.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        map.getView().dispatchTouchEvent(event);
        // Recycled after dispatch, which returns the event to MotionEvent's pool.
        event.recycle();
    }
}
