/*
 * Adapts one Google Maps Marker to the MapMarker interface and pairs it with the caller's object.
 * Position and draggability are kept on the Marker itself, so every read gives its current state.
 * Click and drag listeners go to the two dispatchers passed to the constructor, so this class
 * keeps no listener of its own.
 */
package uk.gov.pelvalin.applib;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import uk.gov.pelvalin.lib2.location.Coordinate;

/**
 * Wraps a map Marker. Its listeners live in the map's shared dispatchers, which find them by
 * getImplementation().
 */
class MapMarkerV2<V> implements MapMarker<V> {
	private final V object;
	private final Marker marker;
	private final MapWrapperV2.GoogleMapOnMarkerClickListenerImpl onMarkerClickListener;
	private final MapWrapperV2.GoogleMapOnMarkerDragListenerImpl onMarkerDragListener;

	MapMarkerV2(V object, Marker marker, MapWrapperV2.GoogleMapOnMarkerClickListenerImpl onMarkerClickListener,
			MapWrapperV2.GoogleMapOnMarkerDragListenerImpl onMarkerDragListener) {
		this.object = object;
		this.marker = marker;
		this.onMarkerClickListener = onMarkerClickListener;
		this.onMarkerDragListener = onMarkerDragListener;
	}

	@Override
	public V getObject() {
		return object;
	}

	@Override
	public Coordinate getCoordinate() {
		// The position is read from the Marker on each call, so after a drag this gives the place
		// where the marker was dropped.
		LatLng position = marker.getPosition();
		return new Coordinate(position.latitude, position.longitude);
	}

	@Override
	public Object getImplementation() {
		return marker;
	}

	@Override
	public void setDraggable(boolean draggable) {
		marker.setDraggable(draggable);
	}

	@Override
	public boolean isDraggable() {
		return marker.isDraggable();
	}

	@Override
	public void setOnClickListener(OnClickListener<V> onClickListener) {
		onMarkerClickListener.addListener(this, onClickListener);
	}

	@Override
	public void setOnDragListener(OnDragListener<V> onDragListener) {
		onMarkerDragListener.addListener(this, onDragListener);
	}
}
