// Stand-in for com.google.android.gms.maps.MapsInitializer of Google Maps V2 (not served here).
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer
{
    /** The real one loads the maps code from Play services; these stand-ins are built in, so there is nothing to load. */
    public static void initialize(Context context)
    {
    }
}
