/*
 * Drives the My Area screen of AppActivity from launch, as a user would, against a ReportServer
 * started fresh for each test. setUp starts the server, and TestSupport.startServer points the
 * serviceUrl preference at its port, so the server must be up before start() builds the activity.
 * start() sets the device fix, launches the activity and waits with TestSupport.settle() until the
 * report load it triggers has finished. The small helpers reach the list, the map and dialogs, and
 * the tests check what each control does: the list and map modes, the home location, postcode
 * search, refresh, the category filter, marker popups and the report detail.
 */
package uk.gov.pelvalin.common.outsidereports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ReportServer;
import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.TestSupport;
import uk.gov.pelvalin.hfa.activities.AppActivity;
import uk.gov.pelvalin.hfa.service.WebService;
import uk.gov.pelvalin.hfa.uibits.ReportListItem;
import uk.gov.pelvalin.hfa.vo.OutsideReport;
import uk.gov.pelvalin.hfa.vo.OutsideReportExtraFieldValue;

/** My Area from the app's start, on a device at Trafalgar Square, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyAreaTest {
  /**
   * Replaced in every setUp, so no test sees reports that another test submitted.
   */
  private ReportServer server;
  private ActivityController<AppActivity> controller;
  private Activity activity;

  @Before
  public void setUp() {
    server = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    // Pairs with setUp, so each test's server lives only as long as that test.
    server.stop();
  }

  /**
   * The fix is set before setup() so that the activity finds it when it starts locating. Passing
   * null, null leaves GPS enabled with no fix, which noFixBeforeTheTimeoutAlerts relies on.
   * settle() then lets the first report load finish before any test asserts.
   */
  private void start(Double lat, Double lon) {
    TestSupport.setDeviceLocation(lat, lon);
    controller = Robolectric.buildActivity(AppActivity.class).setup();
    activity = controller.get();
    TestSupport.settle();
  }

  /**
   * The result type is inferred from the caller's assignment, so asking for the wrong type fails
   * with a ClassCastException at the caller, not here.
   */
  private <V extends View> V view(int id) {
    return activity.findViewById(id);
  }

  /**
   * Settling after the click lets any load the click starts finish before the caller asserts.
   */
  private void click(int id) {
    view(id).performClick();
    TestSupport.settle();
  }

  private ListView list() {
    return view(R.id.listView);
  }

  /**
   * The container holds the map activity's window, so the MapView is found by a depth-first search
   * that returns null when there is none.
   */
  private MapView map() {
    return TestSupport.findMapView(view(R.id.mapContainer));
  }

  /**
   * Positions follow the adapter's order, which is also the order of the rows shown.
   */
  private OutsideReport report(int position) {
    return (OutsideReport) list().getAdapter().getItem(position);
  }

  /**
   * Reads the newest alert even if it has been dismissed; with no alert at all, this throws a
   * NullPointerException.
   */
  private String alert() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  /** The latest dialog still showing that holds the view. */
  private <V extends View> V dialogView(int id) {
    // Walks from the newest dialog back. Dismissed dialogs stay in the shown list, so isShowing()
    // is what makes a closed popup yield null.
    for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
      Dialog dialog = ShadowDialog.getShownDialogs().get(i);
      if (dialog.isShowing() && dialog.findViewById(id) != null) {
        return dialog.findViewById(id);
      }
    }
    return null;
  }

  private void assertCentre(double lat, double lon) {
    // The map keeps integer microdegrees, so 51.5074 is held as 51507400 and divided back by 1e6.
    // A tolerance of 1e-5 degrees is roughly a metre.
    assertEquals(lat, map().getMapCenter().getLatitudeE6() / 1e6, 1e-5);
    assertEquals(lon, map().getMapCenter().getLongitudeE6() / 1e6, 1e-5);
  }

  @Test
  public void showsReportsAroundDeviceAsMarkersAndRowsAndSwitchesView() {
    start(51.5074, -0.1278);
    assertEquals(6, list().getCount());
    // One overlay is expected for each of the 6 reports in the list.
    assertEquals(6, map().getOverlays().size());
    assertCentre(51.5074, -0.1278);
    // A null convertView makes the adapter build a new row, not recycle one.
    ReportListItem row = (ReportListItem) list().getAdapter().getView(0, null, list());
    assertEquals(report(0).getLocationName(), row.getText1().getText().toString());
    assertEquals(report(0).getType(), row.getText2().getText().toString());
    assertNotNull(row.getImageView().getDrawable());

    click(R.id.listViewButton);
    assertEquals(View.VISIBLE, list().getVisibility());
    assertEquals(View.GONE, map().getVisibility());
    // The button for the mode being shown is disabled, and the current-location button is hidden
    // in list mode and shown again in map mode.
    assertEquals(false, view(R.id.listViewButton).isEnabled());
    assertEquals(View.GONE, view(R.id.currentLocationButton).getVisibility());

    // The list mode and the centre survive a configuration change.
    controller.recreate();
    // recreate() replaces the activity instance, so the field must be read again or view() would
    // search the destroyed one.
    activity = controller.get();
    TestSupport.settle();
    assertEquals(View.VISIBLE, list().getVisibility());
    assertEquals(6, list().getCount());
    assertCentre(51.5074, -0.1278);

    click(R.id.mapViewButton);
    assertEquals(View.GONE, list().getVisibility());
    assertEquals(View.VISIBLE, map().getVisibility());
    assertEquals(false, view(R.id.mapViewButton).isEnabled());
    assertEquals(View.VISIBLE, view(R.id.currentLocationButton).getVisibility());
  }

  @Test
  public void noFixBeforeTheTimeoutAlerts() {
    start(null, null);
    // Advances the main looper's clock by 21 seconds, so the location timeout scheduled on it runs
    // without real waiting.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
    assertEquals(activity.getString(R.string.no_location2), alert());
  }

  @Test
  public void homeButtonAndPostcodeSearchRecentreAndReload() {
    // The home point is stored as two strings, and it has to be saved before start() for the home
    // button to be shown.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("myLocationLat", "53.4808").putString("myLocationLon", "-2.2366").commit();
    start(51.5074, -0.1278);
    assertEquals(View.VISIBLE, view(R.id.homeLocationButton).getVisibility());
    click(R.id.homeLocationButton);
    assertCentre(53.4808, -2.2366);
    // Moving to the home point reloads the list for the new centre, and one report is expected
    // there.
    assertEquals(1, list().getCount());

    click(R.id.showSearchButton);
    assertEquals(View.VISIBLE, view(R.id.search_plate).getVisibility());
    // An empty search box gives the location_name_empty alert; an unknown postcode gives
    // error_nopostcode and leaves the list as it was.
    click(R.id.searchButton);
    assertEquals(activity.getString(R.string.location_name_empty), alert());
    EditText search = view(R.id.searchEditText);
    search.setText("ZZ1 1ZZ");
    click(R.id.searchButton);
    assertEquals(activity.getString(R.string.error_nopostcode), alert());
    assertEquals(1, list().getCount());

    click(R.id.showSearchButton);
    // The keyboard's other actions come without a key event.
    search.onEditorAction(EditorInfo.IME_ACTION_DONE);
    // DONE was sent while the unknown postcode was still in the box; only the later SEARCH action
    // moves the map, to 51.50797, -0.12805, and hides the search plate.
    search.setText("WC2N 5DU");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    TestSupport.settle();
    assertEquals(View.GONE, view(R.id.search_plate).getVisibility());
    assertCentre(51.50797, -0.12805);
    assertEquals(6, list().getCount());
  }

  @Test
  public void refreshReloadsTheReportsAroundTheMapCentre() throws Exception {
    start(51.5074, -0.1278);
    // Submits a report straight to the server, bypassing the screen. This call takes the longitude
    // (-0.1279) before the latitude (51.5075). call() runs the request at once, so the list still
    // shows the 6 reports loaded earlier.
    WebService.submitOutsideReport("Graffiti", null, -0.1279, 51.5075, "Charing Cross", "Tags",
        null, null, null, null, new ArrayList<OutsideReportExtraFieldValue>()).call();
    assertEquals(6, list().getCount());
    click(R.id.refreshButton);
    // Only the refresh reloads the list, and the new report now makes 7.
    assertEquals(7, list().getCount());
  }

  @Test
  public void filterLeavesOutTheTickedCategories() {
    start(51.5074, -0.1278);
    click(R.id.filterButton);
    // One checkbox is expected for each of the 3 categories, and a ticked box leaves that category
    // out.
    ViewGroup categories = dialogView(R.id.categoriesLayout);
    assertEquals(3, categories.getChildCount());
    CheckBox graffiti = (CheckBox) categories.getChildAt(0);
    assertEquals("Graffiti", graffiti.getText().toString());
    graffiti.setChecked(true);
    dialogView(R.id.okButton).performClick();
    TestSupport.settle();

    // The exclusions are saved in the app's settings as a set of category names.
    assertEquals(Collections.singleton("Graffiti"), App.getSettings().getOutsideReportExcludes());
    // Four of the six reports remain, so two of them were Graffiti; the loop checks that none is
    // left.
    assertEquals(4, list().getCount());
    for (int i = 0; i < list().getCount(); i++) {
      assertEquals(false, "Graffiti".equals(report(i).getType()));
    }
  }

  @Test
  public void markerTapOpensPopupWhoseMoreOpensTheDetail() {
    start(51.5074, -0.1278);
    OutsideReport report = report(0);
    // GeoPoint takes integer microdegrees, so the cast truncates; 51.5074 gives 51507400. Passing
    // null to toPixels makes it allocate the Point.
    Point p = map().getProjection().toPixels(
        new GeoPoint((int) (report.getLat() * 1e6), (int) (report.getLon() * 1e6)), null);
    // The marker's icon stands above its point.
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      long now = SystemClock.uptimeMillis();
      // A down and an up at the same spot make a tap, placed 5 pixels above the point so that it
      // lands on the icon.
      map().dispatchTouchEvent(MotionEvent.obtain(now, now, action, p.x, p.y - 5, 0));
    }
    TestSupport.settle();

    TextView title = dialogView(R.id.titleTextView);
    assertEquals(report.getType(), title.getText().toString());
    // The popup's text is "report id " followed by the report's id.
    assertEquals("report id " + report.getReportId(), ((TextView) dialogView(R.id.textTextView)).getText().toString());
    dialogView(R.id.moreButton).performClick();
    TestSupport.settle();

    // The popup has closed, and the report's detail now fills the activity itself.
    assertEquals(null, dialogView(R.id.moreButton));
    assertEquals(report.getType(), ((TextView) view(R.id.typeTextView)).getText().toString());
    assertEquals(report.getComment(), ((TextView) view(R.id.commentTextView)).getText().toString());
  }

  @Test
  public void listRowOpensDetailAndShowOnMapCentresOnTheReport() {
    start(51.5074, -0.1278);
    click(R.id.listViewButton);
    OutsideReport report = report(2);
    // Clicks row 2 with no row view, passing 2 as both the position and the id.
    list().performItemClick(null, 2, 2);
    TestSupport.settle();
    assertEquals("report id " + report.getReportId(), ((TextView) view(R.id.reportIdTextView)).getText().toString());
    assertEquals(report.getLocationName(), ((TextView) view(R.id.locationNameTextView)).getText().toString());

    click(R.id.showOnMapButton);
    assertEquals(View.VISIBLE, map().getVisibility());
    assertEquals(View.GONE, list().getVisibility());
    assertCentre(report.getLat(), report.getLon());
    // Show on map switches back to map mode, centres on the report and zooms to level 20.
    assertEquals(20, map().getZoomLevel());
  }
}
