/*
 * Implements MapWrapper over the com.google.android.maps MapView held by a MapViewHelper. Each
 * call casts the helper's view to MapView and converts coordinates through GeoPointUtils. Markers
 * become MapMarkerV1 overlays appended to the view's overlay list.
 */
package uk.gov.pelvalin.applib;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import uk.gov.pelvalin.lib2.location.Coordinate;
import uk.gov.pelvalin.lib2.map.MapViewHelper;

class MapWrapperV1 implements MapWrapper
{
	private final MapViewHelper helper;

	public MapWrapperV1(MapViewHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public View getView()
	{
		return helper.getView();
	}

	@Override
	public void setBuiltInZoomControls(boolean enabled)
	{
		((MapView) helper.getView()).setBuiltInZoomControls(enabled);
	}

	@Override
	public void setZoom(int zoomLevel)
	{
		((MapView) helper.getView()).getController().setZoom(zoomLevel);
	}

	@Override
	public void setCenter(Coordinate location)
	{
		((MapView) helper.getView()).getController().setCenter(GeoPointUtils.geoPointFromCoordinate(location));
	}

	/**
	 * Clearing the list removes every overlay, including all markers added through addMapMarker.
	 */
	@Override
	public void clearOverlays()
	{
		((MapView) helper.getView()).getOverlays().clear();
	}

	@Override
	public void invalidate()
	{
		helper.getView().invalidate();
	}

	@Override
	public Coordinate getMapCenter()
	{
		return GeoPointUtils.coordinateFromGeoPoint(((MapView) helper.getView()).getMapCenter());
	}

	/**
	 * x and y are pixels within the map view; the projection gives a GeoPoint in microdegrees,
	 * which is converted back to degrees.
	 */
	@Override
	public Coordinate pixelToCoordinate(int x, int y)
	{
		GeoPoint geopoint = ((MapView) helper.getView()).getProjection().fromPixels(x, y);
		return GeoPointUtils.coordinateFromGeoPoint(geopoint);
	}

	@Override
	public <V> MapMarker<V> addMapMarker(BitmapDrawable bitmap, V object, Coordinate location)
	{
		MapMarkerV1<V> marker = new MapMarkerV1<V>(bitmap, object, location);
		// The cast holds because MapMarkerV1's implementation extends ItemizedOverlay; the
		// returned marker lets the caller set listeners and dragging afterwards.
		Overlay overlay = (Overlay) marker.getImplementation();
		((MapView) helper.getView()).getOverlays().add(overlay);
		return marker;
	}
}
