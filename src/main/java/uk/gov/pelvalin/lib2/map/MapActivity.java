/*
 * Hosts a single legacy V1 MapView, built with the map API key resource the app supplies, as the
 * activity's whole content. MapViewHelperV1 runs this activity as a child and reads its map
 * through getMapView.
 */
package uk.gov.pelvalin.lib2.map;

import android.os.Bundle;

import com.google.android.maps.MapView;

import uk.gov.pelvalin.lib2.BaseApp;

/** Note: this is a very thin wrapper for com.google.android.maps.MapActivity that hosts a single MapView using the app's map API
 * key */
public class MapActivity extends com.google.android.maps.MapActivity
{
    /**
     * Intent extra key, prefixed with this class's canonical name. isRouteDisplayed reads it and
     * treats missing extras as false.
     */
    public static final String EXTRA_IS_ROUTE_DISPLAYED = MapActivity.class.getCanonicalName() + ".IS_ROUTE_DISPLAYED";

    private MapView mapView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String apiKey = getString(BaseApp.getBaseApp().getAppSpecificValue(BaseApp.AppSpecificValue.MAP_APIKEY));
        mapView = new MapView(this, apiKey);
        mapView.setEnabled(true);
        mapView.setClickable(true);
        setContentView(mapView);
    }

    @Override
    protected boolean isRouteDisplayed()
    {
        boolean result;
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            result = extras.getBoolean(EXTRA_IS_ROUTE_DISPLAYED, false);
        else
            result = false;
        return result;
    }

    public MapView getMapView()
    {
        // Null until onCreate has run.
        return mapView;
    }

}
