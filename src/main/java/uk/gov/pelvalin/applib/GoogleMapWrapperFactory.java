/*
 * Returns MapWrapperV2 when the helper reports version V2, and MapWrapperV1 for any other version.
 */
package uk.gov.pelvalin.applib;

import uk.gov.pelvalin.lib2.map.MapViewHelper;

public class GoogleMapWrapperFactory implements MapWrapperFactory.Factory
{
	@Override
	public MapWrapper create(MapViewHelper helper)
	{
		if (helper.getVersion() == MapViewHelper.Version.V2)
			return new MapWrapperV2(helper);
		else
			return new MapWrapperV1(helper);
	}
}
