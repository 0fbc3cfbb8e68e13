// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil of Google Play services (not served here).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlayServicesUtil
{
    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /** SUCCESS where the Play services package is installed on the device, else SERVICE_MISSING. */
    public static int isGooglePlayServicesAvailable(Context context)
    {
        try
        {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
