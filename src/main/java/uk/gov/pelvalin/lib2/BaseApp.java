package uk.gov.pelvalin.lib2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Application base that the library reaches statically: the main-thread handler, logging and values only the app knows. */
public abstract class BaseApp extends Application
{
    private static final String TAG = "BaseApp";

    private static BaseApp baseApp;
    private static Handler handler;

    public enum AppSpecificValue
    {
        MAP_APIKEY
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        baseApp = this;
        handler = new Handler(Looper.getMainLooper());
    }

    public static BaseApp getBaseApp()
    {
        return baseApp;
    }

    public static Handler getHandler()
    {
        return handler;
    }

    /** Returns a resource id, e.g. the string resource holding the map API key. */
    public abstract int getAppSpecificValue(AppSpecificValue value);

    public static void log(String message)
    {
        Log.d(TAG, message);
    }

    public static void logi(String message)
    {
        Log.i(TAG, message);
    }

    public static void logError(String message)
    {
        Log.e(TAG, message);
    }
}
