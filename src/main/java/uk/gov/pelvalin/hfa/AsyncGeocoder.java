package uk.gov.pelvalin.hfa;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.gov.pelvalin.lib.utils.Strings;
import uk.gov.pelvalin.lib2.BaseApp;
import uk.gov.pelvalin.lib2.location.Coordinate;

/**
 * Looks up the address of a coordinate with the device's geocoder. The lookup blocks, so it runs on
 * a background thread; the listener is called on the main thread, with null when no address is known.
 */
public class AsyncGeocoder {

    public interface OnGeocodeLocationListener {
        void onGeocodeLocation(Coordinate coordinate, String address);
    }

    private static Geocoder geocoder;

    /** One geocoder serves every lookup; under Robolectric it is the one whose shadow a test sets. */
    public static synchronized Geocoder getGeocoder() {
        if (geocoder == null) {
            geocoder = new Geocoder(BaseApp.getBaseApp());
        }
        return geocoder;
    }

    public AsyncGeocoder(final Coordinate coordinate, final OnGeocodeLocationListener listener) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String address = lookUp(coordinate);
                BaseApp.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGeocodeLocation(coordinate, address);
                    }
                });
            }
        });
    }

    private static String lookUp(Coordinate c) {
        try {
            List<Address> addresses = getGeocoder().getFromLocation(c.getLatitude(), c.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address a = addresses.get(0);
            List<String> lines = new ArrayList<String>();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                lines.add(a.getAddressLine(i));
            }
            return Strings.concatenate(lines, ", ");
        } catch (IOException e) {
            BaseApp.logError("geocoder: " + e.getMessage());
            return null;
        }
    }
}
