package uk.gov.pelvalin.lib2.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import uk.gov.pelvalin.lib2.BaseApp;

/** Get location once and stop ASAP, so as to minimise battery consumption. */
public class TimeoutLocationTracker
{
    /**
     * Holds the cached fix from getLastKnown; it is null when no fix was fresh enough, and live
     * updates are then requested.
     */
    private Location location;
    private LocationManager locationManager;

    /**
     * Both network and GPS updates go to this one listener, so the first fix from either provider
     * wins and stop() cancels both.
     */
    private LocationListener locationListener = new LocationListener()
    {
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        };

        public void onProviderEnabled(String provider)
        {
        }

        public void onProviderDisabled(String provider)
        {
        }

        public void onLocationChanged(Location location)
        {
            // The pending timeout is cancelled before the caller is told, so a caller never gets
            // onLocationTimeout after a fix.
            BaseApp.getHandler().removeCallbacks(timeoutTask);
            listener.onLocationChanged(location);
            stop();
        }
    };

    private OnLocationChangedListener listener;

    private Runnable timeoutTask = new Runnable()
    {
        public void run()
        {
            // Updates are removed so that a fix arriving after the timeout cannot also reach the
            // caller.
            locationManager.removeUpdates(locationListener);
            listener.onLocationTimeout();
        }
    };

    /**
     * Both timeout and discardOlderThan are in milliseconds. A fresh enough cached fix is reported
     * at once, from inside the constructor, and nothing is requested.
     */
    public TimeoutLocationTracker(Activity activity, long timeout, long discardOlderThan, OnLocationChangedListener listener)
    {
        locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        location = getLastKnown(locationManager, discardOlderThan);
        if (location != null)
        {
            listener.onLocationChanged(location);
        }
        else
        {
            List<String> permittedProviders = locationManager.getProviders(true);
            // Only enabled providers are asked, with minimum time and distance of 0, so the first
            // fix is reported as soon as it arrives.
            if (permittedProviders.indexOf(LocationManager.NETWORK_PROVIDER) != -1)
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            if (permittedProviders.indexOf(LocationManager.GPS_PROVIDER) != -1)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            if (permittedProviders.indexOf(LocationManager.NETWORK_PROVIDER) != -1
                    || permittedProviders.indexOf(LocationManager.GPS_PROVIDER) != -1)
            {
                // Set the timeout only if onLocationChanged will be called, either
                // with a real location or with a notification that the timeout occurred
                BaseApp.getHandler().postDelayed(timeoutTask, timeout);
                // The inner callbacks read this field; it is assigned only on this path, where
                // updates or a timeout can follow.
                this.listener = listener;
            }
            /*
             * There seems to be only the "passive" provider; how will that
             * ever return a fix? So treat it as a timeout
             */
            else
            {
                BaseApp.logi("no known location providers except probably \"passive\" - don't bother waiting");
                if (listener != null)
                    listener.onLocationTimeout();
            }
        }
    }

    public interface OnLocationChangedListener
    {
        public void onLocationChanged(Location location);
        public void onLocationTimeout();
    }

    public void stop()
    {
        BaseApp.getHandler().removeCallbacks(timeoutTask);
        locationManager.removeUpdates(locationListener);
    }

    /**
     * discardOlderThan doubles as the window for "significantly" newer or older. With 120000 ms, a
     * fix 3 minutes newer always wins and one 3 minutes older always loses, whatever their
     * accuracy.
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation, long discardOlderThan)
    {
        boolean result;

        if (currentBestLocation == null)
        {
            // A new location is always better than no location
            result = true;
        }
        else
        {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > discardOlderThan;
            boolean isSignificantlyOlder = timeDelta < -discardOlderThan;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer)
            {
                result = true;
            }
            else if (isSignificantlyOlder)
            // If the new location is more than discardOlderThan
            // older it must be worse
            {
                result = false;
            }
            else
            {
                /*
                 * Check whether the new location fix is more or less
                 * accurate than the current best
                 */
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                // A newer fix from the same provider may still win if it is up to 200 m less
                // accurate.
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                /*
                 * Check whether the new location fix is
                 * from the same provider as the existing location fix
                 */
                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                /*
                 * Work out whether the new location fix is better to use
                 * than the orig best location fix
                 */
                result = isMoreAccurate ||
                        (isNewer && !isLessAccurate) ||
                        (isNewer && !isSignificantlyLessAccurate && isFromSameProvider);
            }
        }

        return result;
    }

    /**
     * Two null providers count as the same provider.
     */
    private static boolean isSameProvider(String provider1, String provider2)
    {
        if (provider1 == null)
        {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * Asks every provider, including disabled ones. Returns null when none has a fix, or when the
     * best fix is older than discardOlderThan by the device clock.
     */
    public static Location getLastKnown(LocationManager locationManager, long discardOlderThan)
    {
        List<String> providerNames = locationManager.getAllProviders();
        BaseApp.log("providerNames: " + providerNames);
        List<Location> locations = new ArrayList<Location>();
        for (String providerName : providerNames)
        {
            Location location = locationManager.getLastKnownLocation(providerName);
            if (location == null)
                BaseApp.log("No location returned from " + providerName);
            else
            {
                BaseApp.log("Got last known location from " + providerName + " with accuracy " + location.getAccuracy());
                locations.add(location);
            }
        }
        Location result;
        if (locations.isEmpty())
            result = null;
        else
        {
            /*
             * We have one or more locations: choose the most accurate, taking time into account, but if that location is too old
             * according to discardOlderThan, return nothing
             */
            result = locations.get(0);
            // The first element is compared with itself here. Equal time and accuracy gives false,
            // so it is kept.
            for (Location location : locations)
                if (isBetterLocation(location, result, discardOlderThan))
                    result = location;
            // Only the chosen fix is checked for age; a fresher but less preferred fix is not used
            // in its place.
            if (System.currentTimeMillis() - result.getTime() > discardOlderThan)
                result = null;
        }
        return result;
    }
}
