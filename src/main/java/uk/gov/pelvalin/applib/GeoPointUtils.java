/*
 * Converts between Coordinate degrees and GeoPoint integer microdegrees by scaling with one
 * million in each direction.
 */
package uk.gov.pelvalin.applib;

import com.google.android.maps.GeoPoint;

import uk.gov.pelvalin.lib2.location.Coordinate;

class GeoPointUtils
{
	public static Coordinate coordinateFromGeoPoint(GeoPoint geoPoint)
	{
		double latitude = geoPoint.getLatitudeE6() / 1e6;
		double longitude = geoPoint.getLongitudeE6() / 1e6;
		return new Coordinate(latitude, longitude);
	}

	public static GeoPoint geoPointFromCoordinate(Coordinate coordinate)
	{
		// intValue truncates toward zero, so sub-microdegree precision is lost, e.g. 51.5000007
		// becomes 51500000.
		int latitudeE6 = Double.valueOf(coordinate.getLatitude() * 1E6).intValue();
		int longitudeE6 = Double.valueOf(coordinate.getLongitude() * 1E6).intValue();
		return new GeoPoint(latitudeE6, longitudeE6);
	}
}
