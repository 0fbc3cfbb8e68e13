package uk.gov.pelvalin.applib;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import uk.gov.pelvalin.lib2.location.Coordinate;
import uk.gov.pelvalin.lib2.map.MapViewHelper;

/**
 * Adapts the map from a MapViewHelper to MapWrapper. Every map call casts the helper's view to
 * MapView and goes through getMap(), so that view must be a MapView.
 */
class MapWrapperV2 implements MapWrapper {
	
	// A single listener of each kind is registered with the map and dispatches to the
	// per-marker listeners. These listeners are initialised lazily, when they are needed.
	private GoogleMapOnMarkerClickListenerImpl onMarkerClickListener;
	private GoogleMapOnMarkerDragListenerImpl onMarkerDragListener;

	private final MapViewHelper helper;
	
	public MapWrapperV2(MapViewHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public View getView() {
		return helper.getView();
	}
	
	@Override
	public void setBuiltInZoomControls(boolean builtInZoomControls) {
		((MapView) helper.getView()).getMap().getUiSettings().setZoomControlsEnabled(builtInZoomControls);
	}

	@Override
	public void setZoom(int zoom) {
		CameraUpdate cu = CameraUpdateFactory.zoomTo(zoom); 
		((MapView) helper.getView()).getMap().moveCamera(cu);
	}

	@Override
	public void setCenter(Coordinate coordinate) {
		CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
		((MapView) helper.getView()).getMap().moveCamera(cu);
	}

	@Override
	public void clearOverlays() {
		((MapView) helper.getView()).getMap().clear();

		// Clearing the map also drops the listener handlers; they are recreated by the next addMapMarker()
		onMarkerClickListener = null;
		((MapView) helper.getView()).getMap().setOnMarkerClickListener(null);

		// Nulling both dispatchers makes the next addMapMarker() create and register fresh ones.
		// The per-marker listeners held by the old dispatchers are discarded with them.
		onMarkerDragListener = null;
		((MapView) helper.getView()).getMap().setOnMarkerDragListener(null);
	}

	@Override
	public void invalidate() {
		// No-op with the v2 map
	}

	@Override
	public Coordinate getMapCenter() {
		LatLng target = ((MapView) helper.getView()).getMap().getCameraPosition().target;
		return new Coordinate(target.latitude, target.longitude);
	}

	/**
	 * Callers always get null from this wrapper and must handle it.
	 */
	@Override
	public Coordinate pixelToCoordinate(int x, int y) {
		// Not supported
		return null;
	}

	@Override
	public <V> MapMarker<V> addMapMarker(BitmapDrawable drawable, V object, Coordinate coordinate) {
		// Lazily initialise these listener handlers w/ registration:
		if (onMarkerClickListener == null) {
			onMarkerClickListener = new GoogleMapOnMarkerClickListenerImpl();
			((MapView) helper.getView()).getMap().setOnMarkerClickListener(onMarkerClickListener);
		}
		// Each dispatcher is checked on its own, so each is registered with the map at most once
		// between clears.
		if (onMarkerDragListener == null) {
			onMarkerDragListener = new GoogleMapOnMarkerDragListenerImpl();
			((MapView) helper.getView()).getMap().setOnMarkerDragListener(onMarkerDragListener);
		}
		
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(0.5F, 1.0F); // i.e. "bottom centre" is where marker points to
		markerOptions.position(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()));
		// The drawable's bitmap becomes the marker icon, so the drawable must hold a bitmap.
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(drawable.getBitmap()));
		
		// The Marker is created first so MapMarkerV2 can wrap it. The shared dispatchers are
		// handed over so that marker's listeners can be added to them.
		Marker marker = ((MapView) helper.getView()).getMap().addMarker(markerOptions);
		MapMarkerV2<V> mapMarker = new MapMarkerV2<V>(
				object,
				marker,
				onMarkerClickListener,
				onMarkerDragListener
				);
		return mapMarker;
	}
	

	/**
	 * The GoogleMap accepts a single drag listener, so this keeps a map of markers to
	 * listeners and dispatches each event to the listener of the dragged marker.
	 */
	static class GoogleMapOnMarkerDragListenerImpl implements GoogleMap.OnMarkerDragListener {
		private Map<MapMarker, MapMarker.OnDragListener> listenerMap = new HashMap<MapMarker, MapMarker.OnDragListener>();

		@Override
		public void onMarkerDragStart(Marker marker) {
			Map.Entry<MapMarker, MapMarker.OnDragListener> entry = findEntry(marker);
			if(entry != null) {
				entry.getValue().onMapMarkerDragStart(entry.getKey());
			}
		}

		@Override
		public void onMarkerDrag(Marker marker) {
			Map.Entry<MapMarker, MapMarker.OnDragListener> entry = findEntry(marker);
			if(entry != null) {
				entry.getValue().onMapMarkerDrag(entry.getKey());
			}
		}

		@Override
		public void onMarkerDragEnd(Marker marker) {
			Map.Entry<MapMarker, MapMarker.OnDragListener> entry = findEntry(marker);
			if(entry != null) {
				entry.getValue().onMapMarkerDragEnd(entry.getKey());
			}
		}
		
		/**
		 * Linear scan comparing the map's Marker with each MapMarker's implementation, so every
		 * drag event costs one pass over all registered markers. Null means the marker has no drag
		 * listener, and the event is ignored.
		 */
		private Map.Entry<MapMarker, MapMarker.OnDragListener> findEntry(Marker marker) {
			for(Map.Entry<MapMarker, MapMarker.OnDragListener> entry : listenerMap.entrySet()) {
				if(marker.equals(entry.getKey().getImplementation())) {
					return entry;
				}
			}
			return null;
		}

		<V> void addListener(MapMarker<V> mapMarker, MapMarker.OnDragListener<V> listener) {
			// put() replaces any earlier listener for the same MapMarker, so each marker keeps one
			// drag listener.
			listenerMap.put(mapMarker, listener);
		}
	}; // static GoogleMap.OnMarkerDragListener
	
	/**
	 * The GoogleMap accepts a single click listener, so this keeps a map of markers to
	 * listeners and dispatches each click to the listener of the clicked marker.
	 */
	static class GoogleMapOnMarkerClickListenerImpl implements GoogleMap.OnMarkerClickListener {
		private Map<MapMarker, MapMarker.OnClickListener> listenerMap = new HashMap<MapMarker, MapMarker.OnClickListener>();
		
		@Override
		public boolean onMarkerClick(Marker marker) {
			Map.Entry<MapMarker, MapMarker.OnClickListener> entry = findEntry(marker);
			// Returning false for a marker without a click listener lets the map apply its default
			// click behaviour.
			return (entry != null) ? entry.getValue().onMapMarkerClicked(entry.getKey()) : false;
		}
		
		/**
		 * Given a {@link Marker} instance, finds the {@link MapMarker} instance it is associated with,
		 * together with its click listener.
		 */
		private Map.Entry<MapMarker, MapMarker.OnClickListener> findEntry(Marker marker) {
			for(Map.Entry<MapMarker, MapMarker.OnClickListener> entry : listenerMap.entrySet()) {
				if(marker.equals(entry.getKey().getImplementation())) {
					return entry;
				}
			}
			return null;
		}
		

		<V> void addListener(MapMarker<V> mapMarker, MapMarker.OnClickListener<V> listener) {
			// Keyed by MapMarker, so a second call for the same marker replaces its click
			// listener.
			listenerMap.put(mapMarker, listener);
		}

	}; // static GoogleMap.OnMarkerClickListener 
}
