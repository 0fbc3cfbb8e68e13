package uk.gov.pelvalin.hfa.activities;

import android.app.Activity;
import android.os.Bundle;

import uk.gov.pelvalin.common.outsidereports.MyArea;
import uk.gov.pelvalin.lib2.BaseApp;

/** Holds the screens' fragments in its content; it opens on My Area. */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, MyArea.newInstance()).commit();
        }
    }

    /** No analytics service here: the screen name goes to the log. */
    public void trackView(int screenNameRes) {
        BaseApp.logi("screen: " + getString(screenNameRes));
    }
}
