/*
 * Builds the Play services map view and wraps it in a frame that stacks the map, a replacement
 * image view and a transparent layer. The frame is returned as the view for the caller's layout.
 * The map stays hidden until onResume shows it and hides the image. Other lifecycle calls are
 * passed to the map view, while onStop and onDestroyView do nothing. onCreateView must come first,
 * since the other methods use the views it sets.
 */
package uk.gov.pelvalin.lib2.map;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.MapView;

class MapViewHelperV2 implements MapViewHelper
{
    private Activity parentActivity;
    private MapView mapView;
    private ImageView imageView;
    private FrameLayout frameLayout;
    private FrameLayout dummyLayout;

    MapViewHelperV2(Activity parentActivity)
    {
        this.parentActivity = parentActivity;
    }

    public Version getVersion()
    {
        return Version.V2;
    }

    public View getView()
    {
        return mapView;
    }

    @SuppressWarnings("deprecation")
    public View onCreateView(Bundle savedInstanceState)
    {
        mapView = new MapView(parentActivity);
        // The map view must receive onCreate with the saved state before any other lifecycle call.
        mapView.onCreate(savedInstanceState);
        mapView.setVisibility(View.GONE);

        imageView = new ImageView(parentActivity);
        imageView.setVisibility(View.GONE);

        // Stack the view for the map, the view for the image replacement, and a
        // transparent dummy view on top
        dummyLayout = new FrameLayout(parentActivity);
        dummyLayout.setBackgroundColor(Color.TRANSPARENT);

        frameLayout = new FrameLayout(parentActivity);

        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(mapView);

        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(imageView);

        dummyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, so the transparent layer sits above both the map and the image in the frame.
        frameLayout.addView(dummyLayout);

        frameLayout.requestTransparentRegion(mapView);

        return frameLayout;
    }

    public void onResume()
    {
        mapView.onResume();
        imageView.setVisibility(View.GONE);
        mapView.setVisibility(View.VISIBLE);
    }

    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        mapView.onSaveInstanceState(savedInstanceState);
    }

    public void onPause()
    {
        mapView.onPause();
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
        // Null if onCreateView never ran, in which case the destroy call is skipped.
        if (mapView != null)
            mapView.onDestroy();
    }

    public void onDestroyView()
    {
    }
}
