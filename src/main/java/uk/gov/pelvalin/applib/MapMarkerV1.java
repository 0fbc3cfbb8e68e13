/*
 * Represents one map marker as a single-item ItemizedOverlay on the com.google.android.maps
 * MapView, paired with a caller-supplied object. The outer class forwards coordinate, draggable
 * and listener calls to the inner Implementation, which holds the current OverlayItem and is the
 * overlay callers add to the map through getImplementation. Taps go to the click listener. When
 * draggable is set, touch events move the marker by pixel offsets through the map projection, and
 * the drag listener is told when a drag starts, on each move and when it ends.
 */
package uk.gov.pelvalin.applib;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import uk.gov.pelvalin.lib2.location.Coordinate;

class MapMarkerV1<V> implements MapMarker<V>
{
	private MapMarkerV1<V>.Implementation implementation;
	private V object;

	public MapMarkerV1(final Drawable drawable, V object, Coordinate location)
	{
		this.implementation = new Implementation(drawable, location);
		this.object = object;
	}

	@Override
	public V getObject()
	{
		return object;
	}

	@Override
	public Coordinate getCoordinate()
	{
		return implementation.getCoordinate();
	}

	/**
	 * MapWrapperV1 casts this to Overlay before adding it to the map's overlay list.
	 */
	@Override
	public Object getImplementation()
	{
		return implementation;
	}

	@Override
	public void setDraggable(boolean draggable)
	{
		implementation.setDraggable(draggable);
	}

	@Override
	public boolean isDraggable()
	{
		return implementation.isDraggable();
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener)
	{
		implementation.setOnClickListener(onClickListener);
	}

	@Override
	public void setOnDragListener(OnDragListener dragListener)
	{
		implementation.setOnDragListener(dragListener);
	}

	private class Implementation extends ItemizedOverlay<OverlayItem>
	{
		private final Drawable drawable;
		private OverlayItem overlayItem;
		private OnClickListener<V> onClickListener;
		private OnDragListener<V> onDragListener;
		private boolean isDragging;
		private boolean draggable;
		private Point touchBegin;
		private Point markerBegin;

		public Implementation(final Drawable drawable, final Coordinate coordinate)
		{
			// boundCenterBottom sets the drawable's bounds so that the bottom centre of the image
			// sits on the marker's point.
			super(boundCenterBottom(drawable));
			this.overlayItem = new OverlayItem(GeoPointUtils.geoPointFromCoordinate(coordinate), null, null);
			this.drawable = drawable;
			// populate makes the overlay read size and createItem, so it runs only after
			// overlayItem is set; it runs again each time a drag replaces the item.
			populate();
		}

		@Override
		protected OverlayItem createItem(int index)
		{
			return overlayItem;
		}

		/**
		 * There is always exactly one item, so createItem ignores its index.
		 */
		public int size()
		{
			return 1;
		}

		// Returns true if the tap was handled
		@Override
		public boolean onTap(int index)
		{
			if (onClickListener != null)
				return onClickListener.onMapMarkerClicked(MapMarkerV1.this);
			else
				return false;
		}

		public Coordinate getCoordinate()
		{
			return GeoPointUtils.coordinateFromGeoPoint(overlayItem.getPoint());
		}

		public void setOnClickListener(OnClickListener onClickListener)
		{
			this.onClickListener = onClickListener;
		}

		public void setOnDragListener(OnDragListener onDragListener)
		{
			this.onDragListener = onDragListener;
		}

		public void setDraggable(boolean draggable)
		{
			this.draggable = draggable;
		}

		public boolean isDraggable()
		{
			return draggable;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView)
		{
			boolean retValue;
			if (!draggable)
			{
				retValue = super.onTouchEvent(event, mapView);
			}
			else
			{
				// While draggable, an event is reported as handled unless no drag is in progress,
				// in which case super decides.
				retValue = true;
				final int x = (int) event.getX();
				final int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					Point p = new Point();
					mapView.getProjection().toPixels(overlayItem.getPoint(), p);
					// hitTest takes the touch relative to the marker's pixel position, so the
					// marker's screen point is subtracted from the touch first.
					if (hitTest(overlayItem, drawable, x - p.x, y - p.y))
					{
						// Remembering both the touch and the marker start points lets moves be
						// applied as offsets, so the marker keeps its grab point under the finger.
						touchBegin = new Point(x, y);
						markerBegin = new Point();
						mapView.getProjection().toPixels(overlayItem.getPoint(), markerBegin);
						isDragging = true;
						if (onDragListener != null)
							onDragListener.onMapMarkerDragStart(MapMarkerV1.this);
						return retValue;
					}
				}

				// A touch that did not hit the marker leaves isDragging false and falls through to
				// super, so the map still pans.
				if (isDragging)
				{
					if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_OUTSIDE) || (event.getAction() == MotionEvent.ACTION_UP))
					{
						isDragging = false;
						if (onDragListener != null)
							onDragListener.onMapMarkerDragEnd(MapMarkerV1.this);
					}
					else if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						// E.g. the touch starts at (100,200) with the marker at (110,210); a move
						// to (130,190) gives dx 30 and dy -10, so the marker's new pixel point is
						// (140,200).
						int dx = x - touchBegin.x;
						int dy = y - touchBegin.y;
						Point newPoint = new Point(markerBegin.x + dx, markerBegin.y + dy);
						GeoPoint mapPoint = mapView.getProjection().fromPixels(newPoint.x, newPoint.y);
						// The item is replaced rather than moved, and populate refreshes the
						// overlay with the new point.
						overlayItem = new OverlayItem(mapPoint, null, null);
						populate();
						if (onDragListener != null)
							onDragListener.onMapMarkerDrag(MapMarkerV1.this);
					}
				}
				else
				{
					retValue = super.onTouchEvent(event, mapView);
				}
			}
			return retValue;
		}
	}
}
