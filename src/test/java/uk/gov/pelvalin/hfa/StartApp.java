package uk.gov.pelvalin.hfa;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.gov.pelvalin.hfa.activities.AppActivity;
import uk.gov.pelvalin.hfa.vo.OutsideReport;

/**
 * The README's start: launches the launcher activity under Robolectric on a device at central
 * London, against the server that the app's setting names, and prints what My Area shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        TestSupport.setDeviceLocation(51.5074, -0.1278);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestSupport.settle();
        ListView list = activity.findViewById(R.id.listView);
        System.out.println("My Area, " + list.getCount() + " reports around the device:");
        for (int i = 0; i < list.getCount(); i++) {
            OutsideReport report = (OutsideReport) list.getItemAtPosition(i);
            System.out.println("  " + report.getReportId() + "  " + report.getType() + "  at " + report.getLocationName());
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing()) {
            System.out.println("Alert: " + org.robolectric.Shadows.shadowOf(alert).getMessage());
        }
    }
}
