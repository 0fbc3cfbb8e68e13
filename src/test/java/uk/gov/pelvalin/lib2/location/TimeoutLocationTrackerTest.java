/*
 * Checks how TimeoutLocationTracker reports through its listener: a fresh last-known fix at once,
 * a live fix once, and a timeout when there is no usable fix. The listener records each fix and
 * the text "timeout" into reported in the order they arrive. JUnit builds a new instance for each
 * test, so every test gets its own activity, location manager shadow and empty list. The tests
 * drive time by advancing the main looper's clock, and most finish by checking that no update
 * listener is left registered.
 */
package uk.gov.pelvalin.lib2.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class TimeoutLocationTrackerTest
{
    /**
     * In milliseconds: a timeout of 20 s, and fixes older than 2 minutes count as stale.
     */
    private static final long TIMEOUT = 20000;
    private static final long MAX_AGE = 120000;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowLocationManager locationManager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    /**
     * Gets one entry per callback, so the count shows that nothing was reported twice.
     */
    private final List<Object> reported = new ArrayList<Object>();
    private final TimeoutLocationTracker.OnLocationChangedListener listener = new TimeoutLocationTracker.OnLocationChangedListener()
    {
        public void onLocationChanged(Location location)
        {
            reported.add(location);
        }

        public void onLocationTimeout()
        {
            reported.add("timeout");
        }
    };

    @Test
    public void freshLastKnownFixIsReportedAtOnce()
    {
        Location fix = fix(LocationManager.NETWORK_PROVIDER, 0);
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        new TimeoutLocationTracker(activity, TIMEOUT, MAX_AGE, listener);
        assertEquals(1, reported.size());
        assertSame(fix, reported.get(0));
        // No listener remains, so a fresh last-known fix ends the tracking with no live updates
        // left requested.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void firstLiveFixIsReportedAndNoTimeoutFollows()
    {
        new TimeoutLocationTracker(activity, TIMEOUT, MAX_AGE, listener);
        Location fix = fix(LocationManager.GPS_PROVIDER, 0);
        locationManager.simulateLocation(fix);
        // Idling for twice the timeout proves that no timeout follows once a fix has been
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT * 2));
        assertEquals(1, reported.size());
        assertEquals(fix.getLatitude(), ((Location) reported.get(0)).getLatitude(), 0);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void staleLastKnownFixIsIgnoredAndTheTimeoutComes()
    {
        // 121000 ms old, which is 1000 ms past MAX_AGE, so this fix must be ignored.
        locationManager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, MAX_AGE + 1000));
        new TimeoutLocationTracker(activity, TIMEOUT, MAX_AGE, listener);
        // At 19999 ms nothing has fired; one more millisecond reaches 20000 and brings the
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TIMEOUT - 1));
        assertTrue(reported.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("timeout"), reported);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void onlyThePassiveProviderTimesOutAtOnce()
    {
        // With network and GPS disabled only the passive provider is left, and the timeout is
        // reported during the constructor without any idling.
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new TimeoutLocationTracker(activity, TIMEOUT, MAX_AGE, listener);
        assertEquals(List.of("timeout"), reported);
    }

    private static Location fix(String provider, long age)
    {
        Location location = new Location(provider);
        location.setLatitude(51.5);
        location.setLongitude(-0.1);
        location.setAccuracy(30);
        // The time is set back from now by age, so an age of 0 makes a fix that is fresh.
        location.setTime(System.currentTimeMillis() - age);
        return location;
    }
}
