/*
 * Shows outside reports around a map coordinate, either as markers on a map or as rows in a list,
 * and lets the user move that coordinate. The coordinate comes from saved state, the device
 * location tracker, the stored home location or a geocoded search entry, and each of these centers
 * the map and calls reloadReports. reloadReports first loads the report categories; their listener
 * stores them in reportTypes and only then loads the reports for the map center, and that result
 * fills both the list adapter and the map markers through populateMapAndList. Icons are found by
 * matching a report's type to a category name, so reportTypes must be loaded before any report is
 * shown. Tapping a marker opens the nested Popup dialog, and tapping a list row or the popup's
 * more button opens the report's detail fragment.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

import uk.gov.pelvalin.applib.MapMarker;
import uk.gov.pelvalin.applib.MapWrapper;
import uk.gov.pelvalin.applib.MapWrapperFactory;
import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.OutsideReportIcons;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.activities.AppActivity;
import uk.gov.pelvalin.hfa.service.WebService;
import uk.gov.pelvalin.hfa.uibits.ReportListItem;
import uk.gov.pelvalin.hfa.vo.OutsideReport;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;
import uk.gov.pelvalin.hfa.vo.PostcodeLocation;
import uk.gov.pelvalin.lib.app.BaseDialogFragment;
import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib.app.Loader;
import uk.gov.pelvalin.lib.app.OnLoaderResultListener;
import uk.gov.pelvalin.lib.utils.Collections;
import uk.gov.pelvalin.lib.utils.LayoutUtils;
import uk.gov.pelvalin.lib.utils.SimpleXmlUtils;
import uk.gov.pelvalin.lib2.BaseApp;
import uk.gov.pelvalin.lib2.location.Coordinate;
import uk.gov.pelvalin.lib2.location.TimeoutLocationTracker;

public class MyArea extends BaseMapFragment {

  /**
   * Loader ids passed to startLoader; the types loader id has package visibility while the other
   * two are private.
   */
  static final int OUTSIDE_REPORT_TYPES_LOADER = 1;
  private static final int OUTSIDE_REPORTS_LOADER = 2;
  private static final int GEOCODE_LOADER = 3;

  @InjectView(R.id.listView) ListView listView;
  @InjectView(R.id.newReportButton) Button newReportButton;
  @InjectView(R.id.searchEditText) EditText searchEditText;
  @InjectView(R.id.showSearchButton) ImageButton showSearchButton;
  @InjectView(R.id.mapViewButton) Button mapViewButton;
  @InjectView(R.id.listViewButton) Button listViewButton;
  @InjectView(R.id.currentLocationButton) ImageButton currentLocationButton;
  @InjectView(R.id.homeLocationButton) ImageButton homeLocationButton;
  @InjectView(R.id.search_plate) View searchLayout;
  @InjectView(R.id.mapContainer) ViewGroup mapContainer;

  private MapWrapper mapWrapper;
  private Coordinate coordinate;
  private List<OutsideReportCategory> reportTypes;

  /**
   * true while the map is the visible mode, false while the list is; saved across recreation and
   * applied in onCreateView.
   */
  private boolean mapOrList = true;
  /**
   * Id of a report to center on at the next onStart; 0 means no request is pending.
   */
  private int reportIdToCenterOnStart;

  private TimeoutLocationTracker locationTracker;

  private OutsideReport currentReport;

  /**
   * Records a reload that was asked for while the fragment was not resumed, so onResume can run
   * it.
   */
  private boolean forceReloadOnResume;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      coordinate = Coordinate.fromBundle(savedInstanceState, "coordinate");
      reportIdToCenterOnStart = savedInstanceState.getInt("reportIdToCenterOnStart", 0);
      // getBoolean defaults to false, so when onSaveInstanceState skipped this key the fragment
      // reopens in list mode.
      mapOrList = savedInstanceState.getBoolean("mapOrList");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.my_area_layout, container, false);
    ButterKnife.inject(this, view);

    view.setBackgroundColor(App.getSettings().getColourScheme().getBg());

    View map = getMapViewHelper().onCreateView(savedInstanceState);
    map.setId(1);
    mapContainer.addView(map, LayoutUtils.FPFP);
    mapWrapper = MapWrapperFactory.createMapWrapper(getMapViewHelper());
    mapWrapper.setBuiltInZoomControls(true);
    // Default zoom for a fresh view; onStart raises it to 20 when centering on a single report.
    mapWrapper.setZoom(16);

    listView.setBackgroundColor(Color.TRANSPARENT);
    listView.setCacheColorHint(Color.TRANSPARENT);
    listView.setVisibility(View.GONE);
    // The adapter is built with layout resource 0 because getView below makes its own
    // ReportListItem rows, reusing convertView when the list passes one back.
    listView.setAdapter(new ArrayAdapter<OutsideReport>(getActivity(), 0) {
      public View getView(int position, View convertView, ViewGroup parent) {
        ReportListItem view = (ReportListItem) convertView;
        if (view == null) {
          view = new ReportListItem(parent.getContext());
        }
        OutsideReport report = getItem(position);
        view.getText1().setText(report.getLocationName());
        view.getText2().setText(report.getType());
        // Rows are only added by populateMapAndList from the reports result, which is requested
        // after reportTypes has been set, so the icon lookup has categories to search.
        int resId = iconResourceForReport(report);
        view.getImageView().setImageResource(resId);
        return view;
      }
    });

    newReportButton.getBackground().setColorFilter(App.getSettings().getColourScheme().getControlBg(), PorterDuff.Mode.MULTIPLY);
    newReportButton.setTextColor(App.getSettings().getColourScheme().getControlFg());

    searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchEditText.setOnEditorActionListener(imeSearchActionListener);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayAdapter<OutsideReport> adapter = (ArrayAdapter<OutsideReport>) listView.getAdapter();
        // The tapped report is kept in currentReport and passed to the detail fragment with this
        // fragment as its target and request code 1.
        currentReport = adapter.getItem(position);
        OutsideReportDisplay f = OutsideReportDisplay.newInstance(currentReport, MyArea.this, 1);
        pushFragment(f, true, "Outside Report");
      }
    });

    // The home button is shown only when a home location has been stored in the settings.
    homeLocationButton.setVisibility(App.getSettings().getMyLocation() != null ? View.VISIBLE : View.GONE);

    if (!mapOrList) {
      switchToListView();
    }
    // With a restored coordinate the map is centered and reports are reloaded without destroying
    // the reports loader; with none, the device location is requested and the reload happens in
    // the tracker callback.
    if (coordinate != null) {
      mapWrapper.setCenter(coordinate);
      reloadReports(false);
    } else {
      startLocationTracker();
    }
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (forceReloadOnResume) {
      // The flag is cleared first so this reload runs once; the list and map are emptied so stale
      // reports are not shown while the forced reload runs.
      forceReloadOnResume = false;
      populateMapAndList(null);
      reloadReports(true);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (coordinate != null) {
      coordinate.putToBundle(outState, "coordinate");
    }
    outState.putInt("reportIdToCenterOnStart", reportIdToCenterOnStart);
    if (mapWrapper.getView() != null) {
      // The saved mode is read from the map view's visibility instead of the mapOrList field.
      outState.putBoolean("mapOrList", mapWrapper.getView().getVisibility() == View.VISIBLE);
    }
  }

  /**
   * Reloads at once when resumed; otherwise defers to onResume through forceReloadOnResume.
   */
  public void setForceReloadOnResume() {
    if (isResumed()) {
      populateMapAndList(null);
      reloadReports(true);
    } else {
      forceReloadOnResume = true;
    }
  }

  @OnClick(R.id.homeLocationButton)
  void onHomeLocationButtonClick() {
    if (App.getSettings().getMyLocation() != null) {
      // Recenters on the stored home location and forces a reload; without a stored home location
      // the click does nothing.
      coordinate = new Coordinate(App.getSettings().getMyLocation().getLat(), App.getSettings().getMyLocation().getLon());
      mapWrapper.setCenter(coordinate);
      reloadReports(true);
    }
  }

  @OnClick(R.id.currentLocationButton)
  void onCurrentLocationButtonClick() {
    startLocationTracker();
  }

  @OnClick(R.id.filterButton)
  void onFilterButtonClick() {
    FilterDialogFragment fdf = FilterDialogFragment.newInstance();
    // The filter dialog gets this fragment as its target with request code 0.
    fdf.setTargetFragment(this, 0);
    pushFragment(fdf, true);
  }

  @OnClick(R.id.refreshButton)
  void onRefreshButtonClick() {
    reloadReports(true);
  }

  @OnClick(R.id.showSearchButton)
  void onShowSearchButtonClick() {
    // Toggles the search panel; the button's background shows the pressed state while the panel is
    // open.
    if (searchLayout.getVisibility() != View.GONE) {
      searchLayout.setVisibility(View.GONE);
      showSearchButton.setBackgroundResource(R.drawable.btn_default_normal);
    } else {
      searchLayout.setVisibility(View.VISIBLE);
      showSearchButton.setBackgroundResource(R.drawable.btn_default_pressed);
    }
  }

  @OnClick(R.id.searchButton)
  void onSearchButtonClick() {
    // Empty text only raises an alert; otherwise the keyboard is hidden, the search panel is
    // collapsed and the text is sent for geocoding.
    if (TextUtils.isEmpty(searchEditText.getText())) {
      showAlertDialog(R.string.location_name_empty);
    } else {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
      showSearchButton.setBackgroundResource(R.drawable.btn_default_normal);
      searchLayout.setVisibility(View.GONE);
      doStartGeocodeRequest();
    }
  }

  @OnClick(R.id.newReportButton)
  void newReportButtonClicked() {
    OutsideReportCategories f = OutsideReportCategories.newInstance();
    pushFragment(f, true);
  }

  private void startLocationTracker() {
    // The progress dialog stays up until either tracker callback dismisses it.
    showProgressDialog(R.string.determining_location, new OnCancelFinishActivityListener());
    // Stops any tracker still running so only the newest one can move the map.
    if (locationTracker != null) {
      locationTracker.stop();
    }
    locationTracker =
        new TimeoutLocationTracker(getActivity(), 20000L,
            180000L, new TimeoutLocationTracker.OnLocationChangedListener() {

              @Override
              public void onLocationTimeout() {
                dismissProgressDialog();
                showAlertDialog(R.string.no_location2);
              }

              @Override
              public void onLocationChanged(Location location) {
                dismissProgressDialog();
                // A null location only dismisses the dialog: the coordinate, map and reports stay
                // as they were, and no alert is shown.
                if (location != null) {
                  coordinate = new Coordinate(location);
                  mapWrapper.setCenter(coordinate);
                  reloadReports(true);
                }
              }
            });
  }

  /**
   * A forced reload destroys the reports loader first; in every case the chain restarts with the
   * category loader, and the reports request follows from its result.
   */
  private void reloadReports(boolean force) {
    if (force) {
      destroyLoader(OUTSIDE_REPORTS_LOADER, true);
    }
    startLoader(OUTSIDE_REPORT_TYPES_LOADER, R.string.loading_report_categories,
        WebService.outsideReportTypes(), onReportTypesListener, new NopOnCancelListener());
  }

  /**
   * A null list empties both the list and the map. Each report is always added to the list, but a
   * report whose type matches no category gets no marker and is logged; e.g. three reports with
   * one unknown type give three list rows and two markers.
   */
  private void populateMapAndList(List<OutsideReport> reports) {
    ArrayAdapter<OutsideReport> adapter = (ArrayAdapter<OutsideReport>) listView.getAdapter();
    adapter.clear();
    if (reports != null) {
      for (OutsideReport report : reports) {
        adapter.add(report);
      }
    }
    adapter.notifyDataSetChanged();
    mapWrapper.clearOverlays();
    if (reports == null) {
      mapWrapper.invalidate();
    } else {
      for (OutsideReport report : reports) {
        int resId = iconResourceForReport(report);
        if (resId == 0) {
          BaseApp.logError("couldn't find icon for report id=" + report.getReportId());
          continue;
        }
        // The icon resource is cast to BitmapDrawable, as the marker API takes a bitmap drawable.
        BitmapDrawable icon = (BitmapDrawable) getResources().getDrawable(resId);
        MapMarker.OnClickListener<OutsideReport> onClickListener = new MapMarker.OnClickListener<OutsideReport>() {
          // Tapping a marker stores its report as currentReport and opens a Popup with that
          // report's menu icon; returning true marks the click as handled.
          public boolean onMapMarkerClicked(MapMarker<OutsideReport> mapMarker) {
            currentReport = mapMarker.getObject();
            int resId = menuIconResourceForReport(currentReport);
            MyArea.Popup popup = MyArea.Popup.newInstance(currentReport, resId, MyArea.this);
            pushFragment(popup, true);
            return true;
          }
        };
        MapMarker<OutsideReport> marker =
            mapWrapper.addMapMarker(icon, report, new Coordinate(report.getLat(),
                report.getLon()));
        marker.setOnClickListener(onClickListener);
      }
      mapWrapper.invalidate();
    }
  }

  /**
   * Receives the reports requested from onReportTypesListener and hands them to
   * populateMapAndList; a failure shows the error's localized message and leaves the current list
   * and map as they were.
   */
  private OnLoaderResultListener<List<OutsideReport>> reportsListener =
      new OnLoaderResultListener<List<OutsideReport>>() {

        @Override
        public void onLoaderResult(Loader<List<OutsideReport>> loader, List<OutsideReport> result) {
          populateMapAndList(result);
        }

        @Override
        public void onLoaderError(Loader<List<OutsideReport>> loader, Exception error) {
          showAlertDialog(error.getLocalizedMessage());
        }
      };

  private OnLoaderResultListener<List<OutsideReportCategory>> onReportTypesListener =
      new OnLoaderResultListener<List<OutsideReportCategory>>() {
        @Override
        public void onLoaderResult(Loader<List<OutsideReportCategory>> loader,
            List<OutsideReportCategory> result) {
          reportTypes = result;
          // Reports are requested for the map's current center, not for the coordinate field, and
          // WebService.outsideReports takes longitude before latitude.
          Coordinate mapCenter = mapWrapper.getMapCenter();
          startLoader(OUTSIDE_REPORTS_LOADER, R.string.loading_outside_reports,
              WebService.outsideReports(mapCenter.getLongitude(), mapCenter.getLatitude(),
                  App.getSettings().getOutsideReportExcludes()), reportsListener,
              new NopOnCancelListener());
        }

        @Override
        public void onLoaderError(Loader<List<OutsideReportCategory>> loader, Exception error) {
          showAlertDialog(error.getLocalizedMessage());
        }
      };

  private TextView.OnEditorActionListener imeSearchActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // && binds tighter than ||. The block runs on the keyboard's search action, or on an Enter
      // key-down only, so a key-up does not trigger a second request. Other actions come without
      // a key event.
      if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
          && event.getAction() == KeyEvent.ACTION_DOWN
          && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        // The search button's handler rejects empty text before the keyboard is hidden.
        onSearchButtonClick();
      }
      // Returning false leaves the editor action unconsumed, so the editor's default handling
      // still runs.
      return false;
    }
  };

  private void doStartGeocodeRequest() {
    // The search text is sent as it stands, with no trimming or format check.
    String postcode = searchEditText.getText().toString();
    startSingleUseLoader(GEOCODE_LOADER, R.string.loading_geocode_postcode,
        WebService.geocodeLocation(postcode), new OnLoaderResultListener<PostcodeLocation>() {
          @Override
          public void onLoaderResult(Loader<PostcodeLocation> loader, PostcodeLocation result) {
            // A null result means the text could not be placed and only raises an alert; a found
            // location becomes the new coordinate, centers the map and forces a reload.
            if (result == null) {
              showAlertDialog(R.string.error_nopostcode);
            } else {
              coordinate = new Coordinate(result.coordinateLatWGS84, result.coordinateLongWGS84);
              mapWrapper.setCenter(coordinate);
              reloadReports(true);
            }
          }

          @Override
          public void onLoaderError(Loader<PostcodeLocation> loader, Exception error) {
            showAlertDialog(error.getLocalizedMessage());
          }
        }, new BaseFragment.NopOnCancelListener());
  }

  /**
   * Linear search for the first category whose name equals the report's type; returns the map icon
   * resource for its image prefix, or 0 when no name matches. Reads reportTypes directly, so the
   * categories must already be loaded.
   */
  private int iconResourceForReport(OutsideReport report) {
    String type = report.getType();
    for (OutsideReportCategory reportType : reportTypes) {
      if (reportType.getName().equals(type)) {
        String prefix = reportType.getImagePrefix();
        OutsideReportIcons icon = OutsideReportIcons.getInstance(prefix);
        return icon.getMapIcon();
      }
    }
    return 0;
  }

  /**
   * Same lookup as iconResourceForReport but returns the menu-sized icon that the Popup shows; 0
   * when no category matches.
   */
  private int menuIconResourceForReport(OutsideReport report) {
    String type = report.getType();
    for (OutsideReportCategory reportType : reportTypes) {
      if (reportType.getName().equals(type)) {
        String prefix = reportType.getImagePrefix();
        OutsideReportIcons icon = OutsideReportIcons.getInstance(prefix);
        return icon.getMenuIcon();
      }
    }
    return 0;
  }

  @OnClick(R.id.mapViewButton)
  void switchToMapView() {
    // Map mode disables its own button, enables the list button and shows the location buttons,
    // with the home button shown only when a home location is stored.
    mapOrList = true;
    listView.setVisibility(View.GONE);
    mapWrapper.getView().setVisibility(View.VISIBLE);
    listViewButton.setEnabled(true);
    mapViewButton.setEnabled(false);
    currentLocationButton.setVisibility(View.VISIBLE);
    homeLocationButton.setVisibility(App.getSettings().getMyLocation() == null ? View.GONE : View.VISIBLE);
  }

  @OnClick(R.id.listViewButton)
  void switchToListView() {
    // List mode hides both location buttons, since they only move the map.
    mapOrList = false;
    listView.setVisibility(View.VISIBLE);
    mapWrapper.getView().setVisibility(View.GONE);
    listViewButton.setEnabled(false);
    mapViewButton.setEnabled(true);
    currentLocationButton.setVisibility(View.GONE);
    homeLocationButton.setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    // Stops the tracker created in startLocationTracker before the view it updates is torn down.
    if (locationTracker != null) {
      locationTracker.stop();
    }
    super.onDestroyView();
  }

  /**
   * Called before the fragment starts; the id is read once in onStart and then cleared.
   */
  public void setCenterOnReportOnStart(int reportId) {
    reportIdToCenterOnStart = reportId;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Centering works only if the adapter already holds the report; the request is cleared whether
    // or not a match was found, so it is tried once.
    if (reportIdToCenterOnStart != 0) {
      switchToMapView();
      ArrayAdapter<OutsideReport> adapter = (ArrayAdapter<OutsideReport>) listView.getAdapter();
      for (int i = 0; i < adapter.getCount(); i++) {
        OutsideReport report = adapter.getItem(i);
        if (report.getReportId() == reportIdToCenterOnStart) {
          coordinate = new Coordinate(report.getLat(), report.getLon());
          mapWrapper.setCenter(coordinate);
          mapWrapper.setZoom(20);
          break;
        }
      }
      reportIdToCenterOnStart = 0;
    }
    ((AppActivity)getActivity()).trackView(R.string.ga_screen_outside_report_myarea);
  }

  /**
   * Dialog shown when a map marker is tapped, giving the report's type and id with a button that
   * opens the full report.
   */
  public static class Popup extends BaseDialogFragment {

    private static final String REPORT_XML = "REPORT_XML";
    private static final String RES_ID = "RES_ID";

    @InjectView(R.id.iconImageView) ImageView iconImageView;
    @InjectView(R.id.titleTextView) TextView titleTextView;
    @InjectView(R.id.textTextView) TextView textTextView;

    private OutsideReport report;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The report is rebuilt from the XML argument set in newInstance, so it can be rebuilt
      // whenever the dialog is recreated from its arguments.
      report = SimpleXmlUtils.fromXML(OutsideReport.class, getArguments().getString(REPORT_XML));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.pin_popup_dialog, container, false);
      ButterKnife.inject(this, view);
      iconImageView.setImageResource(getArguments().getInt(RES_ID));
      titleTextView.setText(report.getType());
      // Shows the prefix string, a space and the id; for example report id 42 becomes the prefix
      // followed by " 42".
      textTextView.setText(getString(R.string.report_id_prefix) + " " + Integer.toString(report.getReportId()));
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      getDialog().setCanceledOnTouchOutside(true);
      return view;
    }

    @OnClick(R.id.moreButton)
    void onMoreButtonClick() {
      // The popup removes itself before pushing the detail fragment, which gets the MyArea target
      // set in newInstance and request code 1, as a list-row tap does.
      popFragment();
      OutsideReportDisplay f = OutsideReportDisplay.newInstance(report, getTargetFragment(), 1);
      pushFragment(f, true, "Outside Report");
    }

    /**
     * Serializes the report to XML and stores it with the icon resource in the arguments, and sets
     * the MyArea as target so onMoreButtonClick can pass it on.
     */
    public static Popup newInstance(OutsideReport report, int iconResId, MyArea targetFragment) {
      Popup f = new Popup();
      String reportXml = SimpleXmlUtils.toXML(report);
      Bundle args = Collections.bundleWithKeysAndValues(REPORT_XML, reportXml, RES_ID, iconResId);
      f.setArguments(args);
      f.setTargetFragment(targetFragment, 0);
      return f;
    }

  }

  public static MyArea newInstance() {
    return new MyArea();
  }
}
