package uk.gov.pelvalin.lib2.map;

import android.os.Bundle;
import android.view.View;

/**
 * A MapViewHelper deals with the lifecycle of a map view, whichever version of the map API (V1 or V2) is in use.
 * <p>
 * In the onCreate() method of your fragment or activity create a MapViewHelper:
 * <pre>
 * mapViewHelper = MapViewHelperFactory.createMapViewHelper(this, forceV1);
 * </pre>
 * <p>
 * In its onCreateView() method, add the view returned by mapViewHelper.onCreateView(savedInstanceState) to your layout:
 * <pre>
 * return mapViewHelper.onCreateView(savedInstanceState);
 * </pre>
 * You can get the actual map view from the mapViewHelper as follows:
 * <pre>
 * View mapView = mapViewHelper.getView();
 * </pre>
 * <p>
 * Finally, add a call to the corresponding method in the MapViewHelper to these lifecycle methods:
 * <pre>
 * public void onResume(), onSaveInstanceState(), onPause(), onStop(), onDestroy(), onDestroyView()
 * </pre>
 */
public interface MapViewHelper
{
    /**
     * V1 and V2 are the two Google map APIs.
     */
    public enum Version
    {
        V1,
        V2,
        Amazon
    };

    public Version getVersion();
    /**
     * May be a different view from the one onCreateView returns: V2 returns the inner map, not its
     * container. Null before onCreateView.
     */
    public View getView();
    /**
     * Returns the view to add to the layout. Call it before the other lifecycle methods, which
     * rely on it.
     */
    public View onCreateView(Bundle savedInstanceState);
    public void onResume();
    public void onSaveInstanceState(Bundle savedInstanceState);
    public void onPause();
    public void onStop();
    public void onDestroy();
    public void onDestroyView();
}
