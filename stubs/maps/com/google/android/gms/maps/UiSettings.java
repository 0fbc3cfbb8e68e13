// Stand-in for com.google.android.gms.maps.UiSettings of Google Maps V2 (not served here).
package com.google.android.gms.maps;

public class UiSettings
{
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled)
    {
        zoomControlsEnabled = enabled;
    }
}
