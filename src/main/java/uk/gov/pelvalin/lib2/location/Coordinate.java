/*
 * An immutable latitude and longitude pair, built from raw degrees or an Android Location, that
 * travels through a Bundle as a two-element double array under one key.
 */
package uk.gov.pelvalin.lib2.location;

import android.location.Location;
import android.os.Bundle;

/** A latitude and longitude in degrees. */
public class Coordinate
{
    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinate(Location location)
    {
        // Copies the fix's degrees; nothing else of the Location is kept.
        this(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    /**
     * Null when the bundle holds nothing under the key.
     */
    public static Coordinate fromBundle(Bundle bundle, String key)
    {
        double[] latLon = bundle.getDoubleArray(key);
        // Index 0 is latitude and index 1 is longitude, the order putToBundle writes.
        return latLon != null ? new Coordinate(latLon[0], latLon[1]) : null;
    }

    public void putToBundle(Bundle bundle, String key)
    {
        bundle.putDoubleArray(key, new double[] { latitude, longitude });
    }
}
