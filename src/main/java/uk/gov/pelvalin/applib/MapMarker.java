package uk.gov.pelvalin.applib;

import uk.gov.pelvalin.lib2.location.Coordinate;

/**
 * A marker added by MapWrapper.addMapMarker, carrying the caller's object.
 */
public interface MapMarker<V>
{
	public V getObject();
	public Coordinate getCoordinate();
	/**
	 * The map API's own object behind this marker.
	 */
	public Object getImplementation();
	public void setDraggable(boolean draggable);
	public boolean isDraggable();
	public void setOnClickListener(OnClickListener<V> onClickListener);
	public void setOnDragListener(OnDragListener<V> onDragListener);

	public interface OnClickListener<V>
	{
		/**
		 * Returns whether the click was handled.
		 */
		public boolean onMapMarkerClicked(MapMarker<V> mapMarker);
	}

	public interface OnDragListener<V>
	{
		public void onMapMarkerDragStart(MapMarker<V> mapMarker);
		public void onMapMarkerDrag(MapMarker<V> mapMarker);
		public void onMapMarkerDragEnd(MapMarker<V> mapMarker);
	}
}
