/*
 * Creates the Settings once in onCreate and holds it statically, so getSettings returns null only
 * before the application has been created.
 */
package uk.gov.pelvalin.hfa;

import android.preference.PreferenceManager;

import uk.gov.pelvalin.lib2.BaseApp;

public class App extends BaseApp {
    private static Settings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new Settings(this, PreferenceManager.getDefaultSharedPreferences(this));
    }

    public static Settings getSettings() {
        return settings;
    }

    @Override
    public int getAppSpecificValue(AppSpecificValue value) {
        // Every value asked for gets the same map API key resource.
        return R.string.map_api_key;
    }
}
