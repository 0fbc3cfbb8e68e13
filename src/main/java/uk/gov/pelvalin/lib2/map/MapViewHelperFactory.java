package uk.gov.pelvalin.lib2.map;

import android.app.Activity;

/**
 * Creates a MapViewHelper using the Google factory if it is present, otherwise the Amazon one; returns null if neither is
 * available.
 * <p>
 * In the onCreate() method of your fragment or activity create a MapViewHelper:
 * <pre>
 * mapViewHelper = MapViewHelperFactory.createMapViewHelper(this, forceV1);
 * </pre>
 */
public class MapViewHelperFactory
{
    interface Factory
    {
        public MapViewHelper create(Activity parentActivity, boolean forceV1);
    }

    private MapViewHelperFactory() {}

    /**
     * The Google factory takes priority. The Amazon one is tried only when the Google class cannot
     * be loaded or instantiated. Returns null if neither can.
     */
    public static MapViewHelper createMapViewHelper(Activity parentActivity, boolean forceV1)
    {
        MapViewHelper result = null;
        // Factories are found by class name in this package, so renaming or moving one makes it
        // silently unavailable.
        String packageName = MapViewHelper.class.getPackage().getName();
        Factory factory = getFactory(packageName + ".GoogleMapViewHelperFactory");
        if (factory != null)
            result = factory.create(parentActivity, forceV1);
        else
        {
            factory = getFactory(packageName + ".AmazonMapViewHelperFactory");
            if (factory != null)
                result = factory.create(parentActivity, forceV1);
        }
        return result;
    }

    /**
     * Returns null if the class is missing, abstract or not accessible. A class that is not a
     * Factory still throws ClassCastException.
     */
    private static Factory getFactory(String className)
    {
        Factory factory;
        try
        {
            Class<?> factoryClass = Class.forName(className);
            factory = (Factory)factoryClass.newInstance();
        }
        catch (ClassNotFoundException e)
        {
            factory = null;
        }
        catch (InstantiationException e)
        {
            factory = null;
        }
        catch (IllegalAccessException e)
        {
            factory = null;
        }
        return factory;
    }
}
