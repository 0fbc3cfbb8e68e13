/*
 * Creates a map view helper in onCreate and forwards the resume, save-state, pause, stop, destroy
 * and destroy-view callbacks to it, each after the superclass call, so subclasses can drive a map
 * through getMapViewHelper without wiring the lifecycle themselves.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.os.Bundle;

import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib2.map.MapViewHelper;
import uk.gov.pelvalin.lib2.map.MapViewHelperFactory;

public class BaseMapFragment extends BaseFragment {
	private MapViewHelper mapViewHelper;

	/**
	 * Returns null until onCreate has run, because the helper is only assigned there.
	 */
	protected MapViewHelper getMapViewHelper() {
		return mapViewHelper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapViewHelper = MapViewHelperFactory.createMapViewHelper(getActivity(), true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapViewHelper.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapViewHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapViewHelper.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		mapViewHelper.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapViewHelper.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapViewHelper.onDestroyView();
	}
}
