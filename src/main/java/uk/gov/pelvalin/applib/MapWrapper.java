package uk.gov.pelvalin.applib;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import uk.gov.pelvalin.lib2.location.Coordinate;

/**
 * One map, whichever map API the MapViewHelper runs; made by MapWrapperFactory.
 */
public interface MapWrapper
{
	public View getView();
	public void setBuiltInZoomControls(boolean enabled);
	public void setZoom(int zoomLevel);
	public void setCenter(Coordinate coordinate);
	/**
	 * Removes every marker.
	 */
	public void clearOverlays();
	public void invalidate();
	public Coordinate getMapCenter();
	/**
	 * x and y are relative to the map view; null where the map API cannot tell.
	 */
	public Coordinate pixelToCoordinate(int x, int y);
	/**
	 * The drawable's bottom centre points at the coordinate.
	 */
	public <V> MapMarker<V> addMapMarker(BitmapDrawable drawable, V object, Coordinate coordinate);
}
