/*
 * Reads and writes the user's settings in the SharedPreferences it is given. Contact fields
 * default to an empty string and the service URL to a string resource, so only the home location
 * can come back null.
 */
package uk.gov.pelvalin.hfa;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import uk.gov.pelvalin.hfa.vo.ColourScheme;

/**
 * The user's settings, kept in the app's shared preferences. The home location is stored as two
 * strings so that a missing one means no home location.
 */
public class Settings {
    private final Context context;
    private final SharedPreferences preferences;

    Settings(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public String getServiceUrl() {
        // WebService appends paths such as "categories" directly onto this value, so it must end
        // where a path can follow.
        return preferences.getString("serviceUrl", context.getString(R.string.service_url));
    }

    public String getFirstName() {
        return preferences.getString("firstName", "");
    }

    public String getLastName() {
        return preferences.getString("lastName", "");
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public ColourScheme getColourScheme() {
        // Returns a new default scheme on every call; no colours are stored here.
        return new ColourScheme();
    }

    public MyLocation getMyLocation() {
        String lat = preferences.getString("myLocationLat", null);
        String lon = preferences.getString("myLocationLon", null);
        return lat == null || lon == null ? null : new MyLocation(Double.parseDouble(lat), Double.parseDouble(lon));
    }

    public Set<String> getOutsideReportExcludes() {
        // Copied because the set returned by getStringSet must not be modified; callers may change
        // the copy and hand it back to setOutsideReportExcludes.
        return new HashSet<String>(preferences.getStringSet("outsideReportExcludes", new HashSet<String>()));
    }

    public void setOutsideReportExcludes(Set<String> categoryNames) {
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        preferences.edit().putStringSet("outsideReportExcludes", categoryNames).apply();
    }

    public static class MyLocation {
        private final double lat;
        private final double lon;

        MyLocation(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
