/*
 * Embeds the legacy map by running MapActivity as a child activity under a LocalActivityManager
 * and handing the child window's decor view to the caller. Each host lifecycle call is passed on
 * to the manager, and the child's state is kept inside the host's saved state under its own key.
 * onCreateView must run first, since the other lifecycle calls use the manager it creates.
 */
package uk.gov.pelvalin.lib2.map;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.google.android.maps.MapView;

class MapViewHelperV1 implements MapViewHelper
{
    private static final String KEY_STATE_BUNDLE = "localActivityManagerState";
    public static final String ACTIVITY_TAG = "hosted";
    private Activity parentActivity;
    private MapView mapViewV1;
    private LocalActivityManager localActivityManager;

    MapViewHelperV1(Activity parentActivity)
    {
        this.parentActivity = parentActivity;
    }

    public Version getVersion()
    {
        return Version.V1;
    }

    public View getView()
    {
        return mapViewV1;
    }

    public View onCreateView(Bundle savedInstanceState)
    {
        Bundle localActivityManagerState = null;
        if (savedInstanceState != null)
            localActivityManagerState = savedInstanceState.getBundle(KEY_STATE_BUNDLE);

        // True puts the manager in single mode. A null state bundle on first creation starts the
        // child fresh.
        localActivityManager = new LocalActivityManager(parentActivity, true);
        localActivityManager.dispatchCreate(localActivityManagerState);
        Intent intent = new Intent(parentActivity, MapActivity.class);
        Window window = localActivityManager.startActivity(ACTIVITY_TAG, intent);
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView != null)
        {
            // The decor view may still be attached to a parent, so it is detached first. Otherwise
            // adding it to the caller's layout would fail because the view already has a parent.
            ViewParent viewParent = decorView.getParent();
            if (viewParent != null)
            {
                ViewGroup group = (ViewGroup)viewParent;
                group.removeView(decorView);
            }
            decorView.setVisibility(View.VISIBLE);
            decorView.setFocusableInTouchMode(true);
            if (decorView instanceof ViewGroup)
                ((ViewGroup)decorView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            // Keep the hosted activity's map view
            mapViewV1 = ((MapActivity)localActivityManager.getActivity(ACTIVITY_TAG)).getMapView();
        }
        // Null when no child window was returned. In that case mapViewV1 stays unset and getView
        // returns null.
        return decorView;
    }

    public void onResume()
    {
        localActivityManager.dispatchResume();
    };

    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        Bundle localActivityState = localActivityManager.saveInstanceState();
        savedInstanceState.putBundle(KEY_STATE_BUNDLE, localActivityState);
    }

    public void onPause()
    {
        // Passing isFinishing tells the child whether the host is going away for good.
        localActivityManager.dispatchPause(parentActivity.isFinishing());
    }

    public void onStop()
    {
        localActivityManager.dispatchStop();
    }

    public void onDestroy()
    {
        // The null check and reset make a repeated call do nothing.
        if (localActivityManager != null)
        {
            localActivityManager.dispatchDestroy(parentActivity.isFinishing());
            localActivityManager = null;
        }
    }

    public void onDestroyView()
    {
        // Nothing to do
    }
}
