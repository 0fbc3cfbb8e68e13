/*
 * Picks which map helper to build. The V2 helper is chosen only when Google Play services report
 * SUCCESS and forceV1 is false, and the maps initialiser is then run. If the services check throws
 * before the version is switched, the V1 helper is returned.
 */
package uk.gov.pelvalin.lib2.map;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.MapsInitializer;

class GoogleMapViewHelperFactory implements MapViewHelperFactory.Factory
{
    /**
     * MapViewHelperFactory creates this class by reflection through newInstance, so it needs a
     * no-argument constructor.
     */
    public GoogleMapViewHelperFactory()
    {
    }

    public MapViewHelper create(Activity parentActivity, boolean forceV1)
    {
        MapViewHelper.Version version = MapViewHelper.Version.V1;
        try
        {
            boolean servicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(parentActivity) == ConnectionResult.SUCCESS;
            if (servicesAvailable && !forceV1)
            {
                version = MapViewHelper.Version.V2;
                MapsInitializer.initialize(parentActivity);
            }
        }
        catch (Throwable t)
        {
            // map version is still V1 by default
        }
        return version == MapViewHelper.Version.V2 ? new MapViewHelperV2(parentActivity) : new MapViewHelperV1(parentActivity);
    }

}
