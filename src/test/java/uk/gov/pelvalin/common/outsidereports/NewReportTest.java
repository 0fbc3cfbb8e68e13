/*
 * Walks a new outside report from My Area's New report button, through the category list and the
 * pin screen, to the form and on to the ReportServer. setUp starts the server and makes every
 * reverse-geocoding lookup return one address, whose two lines joined make ADDRESS. openPinScreen
 * launches AppActivity and picks a category, returning the pin fragment; current() reads whichever
 * fragment fills android.R.id.content. On the form, find() and after() locate widgets by their
 * label text, assuming each input sits directly after its label in the form's LinearLayout. The
 * tests then read what was submitted from the server's last stored report.
 */
package uk.gov.pelvalin.common.outsidereports;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ReportServer;
import uk.gov.pelvalin.hfa.AsyncGeocoder;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.TestSupport;
import uk.gov.pelvalin.hfa.activities.AppActivity;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;

@RunWith(RobolectricTestRunner.class)
public class NewReportTest {
    /**
     * The pin screen is expected to show the two address lines from setUp joined by ", ".
     */
    private static final String ADDRESS = "1 Trafalgar Square, London";
    private ReportServer server;
    private ActivityController<AppActivity> controller;
    /**
     * Replaced on every launch and after recreate(), so current() must always be read through the
     * latest instance.
     */
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "1 Trafalgar Square");
        address.setAddressLine(1, "London");
        // Until a test replaces it, as homePostcodeAndDragMoveThePin does, every reverse lookup
        // returns this single address.
        shadowOf(AsyncGeocoder.getGeocoder()).setFromLocation(Collections.singletonList(address));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportGoesFromTheCategoryListThroughPinAndFormToTheServer() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("firstName", "Ann").commit();
        TestSupport.setDeviceLocation(51.5074, -0.1278);
        OutsideReportPinLocation pin = openPinScreen("Street light fault");
        assertEquals(ADDRESS, pin.addressTextView.getText().toString());
        pin.doneButton.performClick();
        TestSupport.settle();
        OutsideReportForm form = (OutsideReportForm) current();

        find(form, "Submit").performClick();
        // With nothing filled in the form refuses to send. A comment alone still fails, because
        // this category also requires the lamp column number.
        assertAlert(activity.getString(R.string.or_details_required));
        ((EditText) after(form, "Comment")).setText("Lamp out & flickering");
        find(form, "Submit").performClick();
        assertAlert(activity.getString(R.string.or_details_required));
        ((EditText) after(form, "Lamp column number")).setText("L12");

        // The checkbox is a TextView, so find() matches it by its label. Ticking it shows the
        // contact fields, prefilled from the preferences.
        find(form, "Send my contact details").performClick();
        EditText firstName = (EditText) after(form, "First name");
        assertEquals(View.VISIBLE, firstName.getVisibility());
        assertEquals("Ann", firstName.getText().toString());
        // Masking with TYPE_MASK_CLASS keeps only the input class, so flags set on the field do
        // not affect the comparison.
        assertEquals(InputType.TYPE_CLASS_TEXT, firstName.getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) after(form, "Email")).getInputType() & InputType.TYPE_MASK_CLASS);

        byte[] photo = pickPhoto(form);
        // Child 1 of the form's layout is expected to be the photo preview, which shows an image
        // once the pick has been delivered.
        assertNotNull(((ImageView) form.getLayoutView().getChildAt(1)).getDrawable());

        find(form, "Submit").performClick();
        TestSupport.settle();
        assertEquals(activity.getString(R.string.or_report_created), ShadowToast.getTextOfLatestToast());
        // A successful send shows the or_report_created toast and finishes the activity.
        assertTrue(activity.isFinishing());
        ReportServer.Report report = last();
        assertEquals("Street light fault", report.type);
        assertEquals("Lamp out & flickering", report.comment);
        assertEquals(ADDRESS, report.locationName);
        // The pin was never moved, so the latitude is the device fix's, to within 1e-6.
        assertEquals(51.5074, report.lat, 1e-6);
        assertEquals("L12", report.extraValues.get("columnNumber"));
        // The test never sets the fault field, so this is the value the form supplies for it by
        // default.
        assertEquals("Not working", report.extraValues.get("fault"));
        assertEquals("Ann", report.fields.get("firstName"));
        // The uploaded photo must match the PNG bytes handed to the content resolver byte for
        // byte.
        assertArrayEquals(photo, report.photo);
    }

    @Test
    public void serverErrorShowsItsMessageAndUntickedContactDetailsStayHome() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("firstName", "Ann").commit();
        TestSupport.setDeviceLocation(51.5074, -0.1278);
        openPinScreen("Graffiti").doneButton.performClick();
        TestSupport.settle();
        OutsideReportForm form = (OutsideReportForm) current();
        // Blank text passes the form's check but not the server's.
        ((EditText) after(form, "Comment")).setText("  ");
        find(form, "Submit").performClick();
        TestSupport.settle();
        // This message comes from the server's response, not from the app's string resources, and
        // the form stays open after it.
        assertAlert("Please describe the problem.");
        assertFalse(activity.isFinishing());

        ((EditText) after(form, "Comment")).setText("Tags");
        find(form, "Submit").performClick();
        TestSupport.settle();
        assertEquals("Tags", last().comment);
        // Contact details were left unticked, so firstName is not sent even though the preference
        // holds Ann.
        assertFalse(last().fields.containsKey("firstName"));
    }

    @Test
    public void withoutAFixDoneAlertsUntilTheFirstTapPlacesThePin() {
        TestSupport.setDeviceLocation(null, null);
        OutsideReportPinLocation pin = openPinScreen("Graffiti");
        // Advances the main looper's clock by 21 seconds with no fix, so the pin screen's
        // no_location alert appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertAlert(activity.getString(R.string.no_location));
        pin.doneButton.performClick();
        // Until a pin is placed, Done alerts with location_needed_to_proceed and stays on this
        // screen.
        assertAlert(activity.getString(R.string.location_needed_to_proceed));

        View map = pin.mapContainer.getChildAt(0);
        // A single ACTION_DOWN at the map's middle places the pin there, and the reverse lookup
        // then fills in ADDRESS.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
        TestSupport.settle();
        assertEquals(ADDRESS, pin.addressTextView.getText().toString());
        pin.doneButton.performClick();
        TestSupport.settle();
        assertTrue(current() instanceof OutsideReportForm);
    }

    @Test
    public void homePostcodeAndDragMoveThePin() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("myLocationLat", "53.4808").putString("myLocationLon", "-2.2366").commit();
        TestSupport.setDeviceLocation(51.5074, -0.1278);
        OutsideReportPinLocation pin = openPinScreen("Graffiti");
        MapView map = TestSupport.findMapView(pin.mapContainer);
        // The home button moves the map centre to the saved home point, 53.4808.
        pin.homeLocationButton.performClick();
        assertEquals(53.4808, map.getMapCenter().getLatitudeE6() / 1e6, 1e-5);
        pin.searchEditText.setText("SW1A 1AA");
        // The keyboard's other actions come without a key event.
        pin.searchEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // DONE did not search; the search button click does, and centres the map on the postcode's
        // point at latitude 51.50101.
        activity.findViewById(R.id.searchButton).performClick();
        TestSupport.settle();
        assertEquals(51.50101, map.getMapCenter().getLatitudeE6() / 1e6, 1e-5);

        // The pin stands at the centre; its icon is above its point. Dragged down, it moves south.
        Address moved = new Address(Locale.UK);
        moved.setAddressLine(0, "The Mall");
        shadowOf(AsyncGeocoder.getGeocoder()).setFromLocation(Collections.singletonList(moved));
        Point p = map.getProjection().toPixels(map.getMapCenter(), null);
        // The touch goes down 5 pixels above the centre, on the icon, then moves and lifts 100
        // pixels lower. Screen y grows downward, so the pin lands south of 51.50101.
        int[][] touches = {{MotionEvent.ACTION_DOWN, p.y - 5}, {MotionEvent.ACTION_MOVE, p.y + 95}, {MotionEvent.ACTION_UP, p.y + 95}};
        for (int[] touch : touches) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], p.x, touch[1], 0));
        }
        TestSupport.settle();
        assertEquals("The Mall", pin.addressTextView.getText().toString());
        pin.doneButton.performClick();
        TestSupport.settle();
        // The form receives the pin's latitude in its arguments, so a value below 51.50101 shows
        // that the drag was kept.
        assertTrue(current().getArguments().getDouble("lat") < 51.50101);
    }

    @Test
    public void pinSurvivesAConfigurationChange() {
        TestSupport.setDeviceLocation(51.5074, -0.1278);
        openPinScreen("Graffiti");
        // A fix elsewhere shows whether the screen located the device again instead of restoring.
        TestSupport.setDeviceLocation(53.48, -2.23);
        // recreate() returns the controller, so get() yields the new activity and the field is
        // updated to it.
        activity = controller.recreate().get();
        TestSupport.settle();
        OutsideReportPinLocation pin = (OutsideReportPinLocation) current();
        assertEquals(ADDRESS, pin.addressTextView.getText().toString());
        pin.doneButton.performClick();
        TestSupport.settle();
        // 51.5074 rather than 53.48 shows that the pin came from the saved state, not from a new
        // fix.
        assertEquals(51.5074, current().getArguments().getDouble("lat"), 1e-6);
    }

    /** From My Area's New report button through the category list to the pin screen. */
    private OutsideReportPinLocation openPinScreen(String category) {
        // The controller is kept in the field so that pinSurvivesAConfigurationChange can recreate
        // this activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        TestSupport.settle();
        activity.findViewById(R.id.newReportButton).performClick();
        TestSupport.settle();
        // The category list fragment's root view is a ListView holding the 3 categories.
        ListView list = (ListView) current().getView();
        assertEquals(3, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            if (((OutsideReportCategory) list.getItemAtPosition(i)).getName().equals(category)) {
                // Position and id are both i. If no name matches, nothing is clicked and the cast
                // on the return line fails with a ClassCastException.
                list.performItemClick(null, i, i);
            }
        }
        TestSupport.settle();
        return (OutsideReportPinLocation) current();
    }

    /** Picks an image through the photo button's chooser and the activity result it waits for. */
    private byte[] pickPhoto(ReportFragment form) {
        find(form, "Photo").performClick();
        // Item 1 of the photo chooser is expected to start an ACTION_GET_CONTENT request for a
        // result, as the next line checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 bitmap encoded as PNG; the quality argument has no effect on PNG output.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Makes the content resolver return these bytes when the form opens the returned URI.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Each call to toByteArray() returns a new array with the same bytes, which the caller
        // compares with the upload.
        return png.toByteArray();
    }

    private Fragment current() {
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private ReportServer.Report last() {
        List<ReportServer.Report> reports = server.getReports();
        // Takes the most recently stored report; throws IndexOutOfBoundsException if nothing has
        // been stored.
        return reports.get(reports.size() - 1);
    }

    /**
     * Matches the exact text; the first match wins, and buttons and checkboxes are TextViews, so
     * they are found too.
     */
    private static View find(ReportFragment form, String text) {
        LinearLayout layout = form.getLayoutView();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no view " + text);
    }

    private static View after(ReportFragment form, String label) {
        LinearLayout layout = form.getLayoutView();
        // Assumes the input directly follows its label. If the label is the last child, getChildAt
        // returns null.
        return layout.getChildAt(layout.indexOfChild(find(form, label)) + 1);
    }

    /** The latest alert shows the message; it is closed so that the next check sees a new one. */
    private static void assertAlert(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissed alerts fail this check, so it fails if no new alert has appeared since the
        // previous assertAlert.
        assertTrue(alert.isShowing());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.dismiss();
    }
}
