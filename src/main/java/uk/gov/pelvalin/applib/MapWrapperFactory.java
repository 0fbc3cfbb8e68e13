/*
 * Finds a MapWrapper factory by class name at run time, trying GoogleMapWrapperFactory first and
 * then AmazonMapWrapperFactory in this package, and returns null when neither can be loaded.
 */
package uk.gov.pelvalin.applib;

import uk.gov.pelvalin.lib2.map.MapViewHelper;

public class MapWrapperFactory
{
	private MapWrapperFactory()
	{
	}

	public static MapWrapper createMapWrapper(MapViewHelper helper)
	{
		String pkg = MapWrapperFactory.class.getPackage().getName();

		MapWrapper mapWrapper = null;
		// google?
		Factory factory = getFactory(pkg + ".GoogleMapWrapperFactory");
		if (factory != null)
			mapWrapper = factory.create(helper);
		else
		{
			// amazon?
			factory = getFactory(pkg + ".AmazonMapWrapperFactory");
			if (factory != null)
				mapWrapper = factory.create(helper);
		}
		return mapWrapper;
	}

	private static Factory getFactory(String className)
	{
		Factory factory = null;

		try
		{
			// A missing class, or one that cannot be instantiated or accessed, leaves factory null
			// so the caller moves on to the next candidate.
			Class<?> clazz = Class.forName(className);
			factory = (Factory) clazz.newInstance();
		}
		catch (ClassNotFoundException e)
		{
		}
		catch (InstantiationException e)
		{
		}
		catch (IllegalAccessException e)
		{
		}

		return factory;
	}

	interface Factory
	{
		MapWrapper create(MapViewHelper helper);
	}

}
