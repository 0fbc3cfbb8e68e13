package uk.gov.pelvalin.lib.utils;

import android.os.Bundle;

public class Collections {
    /** Keys and values alternate; a value is a String, a double or an int. */
    public static Bundle bundleWithKeysAndValues(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }
}
