// Stand-in for com.google.android.maps.MapActivity of the Google Maps V1 add-on (not served here).
package com.google.android.maps;

import android.app.Activity;

/** A V1 MapView lives only inside one of these. */
public abstract class MapActivity extends Activity
{
    protected abstract boolean isRouteDisplayed();
}
