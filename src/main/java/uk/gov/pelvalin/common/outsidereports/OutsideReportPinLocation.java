/*
 * Lets the user place a single draggable pin on a map for a report in a given category, then
 * passes the pin's coordinate and looked-up address to the report form. A position can come from
 * the device location tracker, which starts automatically when there is no saved centre, from a
 * postcode search run through a loader, from the stored home location, or from the first tap on
 * the map. Every placement goes through setOrUpdateMarker, which replaces the marker, records
 * markerCoordinate and starts a reverse geocode that fills addressTextView and locationName.
 * mapCentre, markerCoordinate and locationName go into the saved-state bundle, so a recreated view
 * resumes at the same spot without looking up the location again. The category arrives as XML in
 * the arguments and is parsed on first use.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import uk.gov.pelvalin.applib.MapMarker;
import uk.gov.pelvalin.applib.MapWrapper;
import uk.gov.pelvalin.applib.MapWrapperFactory;
import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.AsyncGeocoder;
import uk.gov.pelvalin.hfa.OutsideReportIcons;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.activities.AppActivity;
import uk.gov.pelvalin.hfa.service.WebService;
import uk.gov.pelvalin.hfa.uibits.ColorUtils;
import uk.gov.pelvalin.hfa.vo.ColourScheme;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;
import uk.gov.pelvalin.hfa.vo.PostcodeLocation;
import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib.app.Loader;
import uk.gov.pelvalin.lib.app.OnLoaderResultListener;
import uk.gov.pelvalin.lib.utils.Collections;
import uk.gov.pelvalin.lib.utils.LayoutUtils;
import uk.gov.pelvalin.lib.utils.SimpleXmlUtils;
import uk.gov.pelvalin.lib2.location.Coordinate;
import uk.gov.pelvalin.lib2.location.TimeoutLocationTracker;

/**
 * Outside Report - set the location of problem using a pin on a map
 */
public class OutsideReportPinLocation extends BaseMapFragment {

    /**
     * These fields are filled by the companion injector in this package, so they cannot be
     * private.
     */
    @InjectView(R.id.searchEditText) EditText searchEditText;
    @InjectView(R.id.addressTextView) TextView addressTextView;
    @InjectView(R.id.doneButton) Button doneButton;
    @InjectView(R.id.homeLocationButton) ImageButton homeLocationButton;
    @InjectView(R.id.gradientView) View gradientView;
    @InjectView(R.id.mapContainer) ViewGroup mapContainer;

    private static final int GEOCODE_LOADER = 1;
    private MapWrapper mapWrapper;
    /**
     * The only marker on the map; it stays null until the first placement, and onDoneButtonClick
     * relies on that to block going on without a location.
     */
    private MapMarker<Object> marker;
    private TimeoutLocationTracker locationTracker;
    /**
     * Address from the latest reverse geocode; it stays null if the lookup returned nothing or has
     * not answered yet.
     */
    private String locationName;
    private OutsideReportCategory category;
    private Coordinate markerCoordinate;
    private Coordinate mapCentre;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // restore state
        if (savedInstanceState != null) {
            mapCentre = Coordinate.fromBundle(savedInstanceState, "mapCentre");
            markerCoordinate = Coordinate.fromBundle(savedInstanceState, "markerCoordinate");
            locationName = savedInstanceState.getString("locationName");
        }
        View v = inflater.inflate(R.layout.set_pin_layout, container, false);
        // Must follow the inflate and come before any use of the injected fields.
        ButterKnife.inject(this, v);
        ColourScheme colourScheme = App.getSettings().getColourScheme();

        v.setBackgroundColor(colourScheme.getBg());

        View mapView = getMapViewHelper().onCreateView(savedInstanceState);
        mapContainer.addView(mapView, LayoutUtils.FPFP);
        mapWrapper = MapWrapperFactory.createMapWrapper(getMapViewHelper());
        mapWrapper.setBuiltInZoomControls(true);
        mapWrapper.setZoom(16);

        // Tap-to-place is only enabled on a fresh screen; a restored screen keeps its pin until it
        // is dragged.
        if (mapCentre == null) {
            allowPlacingMarkerByTapping();
        }

        // search on keyboard action
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean keyHandled = false;
                // Either the keyboard's search action or an Enter key-down starts the search;
                // returning true stops the keyboard from also handling the event itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSearchButtonClick();
                    keyHandled = true;
                }
                return keyHandled;
            }
        });

        // colours
        doneButton.getBackground().setColorFilter(colourScheme.getControlBg(), PorterDuff.Mode.MULTIPLY);
        doneButton.setTextColor(colourScheme.getControlFg());

        if (mapCentre != null) {
            mapWrapper.setCenter(mapCentre);
        }

        // Restoring the marker also starts a new reverse geocode, so the address label is fetched
        // again rather than read from the bundle.
        if (markerCoordinate != null) {
            setOrUpdateMarker(markerCoordinate);
        }

        // With no saved centre, the screen starts by finding the device location under a progress
        // dialog.
        if (mapCentre == null) {
            showProgressDialog(R.string.determining_location, new BaseFragment.OnCancelFinishActivityListener());
            startLocationTracker();
        }
        // Hidden when no home location is stored, which keeps onHomeLocationButtonClick from
        // reading a missing location.
        homeLocationButton.setVisibility(App.getSettings().getMyLocation() == null ? View.GONE : View.VISIBLE);

        gradientView.setBackgroundDrawable(ColorUtils.createGradientDrawable(gradientView, colourScheme.getHeadBg(), 0.35, 0.35));
        addressTextView.setTextColor(colourScheme.getHeadFg());

        return v;
    }

    private void allowPlacingMarkerByTapping() {
        // Fires on the first touch event of any kind, converts its pixel position to a coordinate
        // and places the marker there, then removes itself so later touches do not move the pin.
        // For example, a touch at (120, 340) places the pin at pixelToCoordinate(120, 340).
        // Returning false leaves the touch to the map, so panning still works.
        mapWrapper.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                Coordinate c = mapWrapper.pixelToCoordinate((int) event.getX(), (int) event.getY());
                setOrUpdateMarker(c);
                disallowPlacingMarkerByTapping();
                return false;
            }
        });
    }

    private void disallowPlacingMarkerByTapping() {
        mapWrapper.getView().setOnTouchListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((AppActivity) getActivity()).trackView(R.string.ga_screen_outside_report_location);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null, so a restore gives back null rather than a stale name.
        outState.putString("locationName", locationName);

        if (mapCentre != null) {
            mapCentre.putToBundle(outState, "mapCentre");
        }

        if (markerCoordinate != null) {
            markerCoordinate.putToBundle(outState, "markerCoordinate");
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the tracker first keeps its callbacks from reaching views that are being torn
        // down.
        if (locationTracker != null) {
            locationTracker.stop();
        }
        super.onDestroyView();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.searchButton)
    void onSearchButtonClick() {
        // An empty field only shows an alert; otherwise the keyboard is hidden before the postcode
        // lookup starts.
        if (TextUtils.isEmpty(searchEditText.getText())) {
            showAlertDialog(R.string.location_name_empty);
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            startGeocodeRequest();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.homeLocationButton)
    void onHomeLocationButtonClick() {
        // Moves both the map centre and the pin to the stored home location.
        mapCentre = new Coordinate(App.getSettings().getMyLocation().getLat(),
                App.getSettings().getMyLocation().getLon());
        mapWrapper.setCenter(mapCentre);
        setOrUpdateMarker(mapCentre);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.myLocationButton)
    void onMyLocationButtonClick() {
        startLocationTracker();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.doneButton)
    void onDoneButtonClick() {
        // A pin is required. The form takes longitude before latitude. locationName may still be
        // null if the reverse geocode has not answered.
        if (marker == null) {
            showAlertDialog(R.string.location_needed_to_proceed);
        } else {
            Coordinate coordinate = marker.getCoordinate();
            OutsideReportForm f = OutsideReportForm.newInstance(getCategory(),
                    coordinate.getLongitude(), coordinate.getLatitude(), locationName);
            pushFragment(f, true, null);
        }
    }

    private void setOrUpdateMarker(final Coordinate c) {
        String prefix = getCategory().getImagePrefix();
        OutsideReportIcons icon = OutsideReportIcons.getInstance(prefix);
        BitmapDrawable d = (BitmapDrawable) getActivity().getResources().getDrawable(icon.getMapIcon());
        // Clearing the overlays removes any earlier marker, so at most one marker exists. The icon
        // comes from the category's image prefix.
        mapWrapper.clearOverlays();
        marker = mapWrapper.addMapMarker(d, null, c);
        markerCoordinate = c;
        marker.setDraggable(true);
        marker.setOnDragListener(new MapMarker.OnDragListener<Object>() {
            @Override
            public void onMapMarkerDragEnd(final MapMarker<Object> mapMarker) {
                // Dropping the pin after a drag updates the stored coordinate and looks up the
                // address of the new spot.
                markerCoordinate = mapMarker.getCoordinate();
                startReverseGeocoder(markerCoordinate);
            }

            @Override
            public void onMapMarkerDragStart(final MapMarker<Object> mapMarker) {
            }

            @Override
            public void onMapMarkerDrag(final MapMarker<Object> mapMarker) {
            }
        });
        startReverseGeocoder(c);
    }

    private void startReverseGeocoder(Coordinate c) {
        // No reference to the geocoder is kept; its result arrives only through this listener. A
        // null location blanks the label and clears locationName.
        new AsyncGeocoder(c, new AsyncGeocoder.OnGeocodeLocationListener() {
            @Override
            public void onGeocodeLocation(final Coordinate coordinate, final String location) {
                addressTextView.setText(location == null ? "" : location);
                locationName = location;
            }
        });

    }

    public static OutsideReportPinLocation newInstance(OutsideReportCategory category) {
        OutsideReportPinLocation result = new OutsideReportPinLocation();
        // The category is stored as XML under "category", which getCategory parses back.
        Bundle args = Collections.bundleWithKeysAndValues("category", SimpleXmlUtils.toXML(category));
        result.setArguments(args);
        return result;
    }

    private void startLocationTracker() {
        showProgressDialog(R.string.determining_location, new OnCancelFinishActivityListener());
        // Any running tracker is stopped before it is replaced, so only one can deliver fixes.
        if (locationTracker != null) {
            locationTracker.stop();
        }
        locationTracker = new TimeoutLocationTracker(getActivity(), 20000, 180000, new TimeoutLocationTracker.OnLocationChangedListener() {
            @Override
            public void onLocationTimeout() {
                dismissProgressDialog();
                showAlertDialog(R.string.no_location);
            }

            @Override
            public void onLocationChanged(final Location location) {
                // The dialog is dismissed on every callback, but only a non-null fix moves the map
                // and pin. Tap-to-place is then switched off so a stray tap cannot move the pin.
                dismissProgressDialog();
                if (location != null) {
                    mapCentre = new Coordinate(location);
                    mapWrapper.setCenter(mapCentre);
                    setOrUpdateMarker(mapCentre);
                    disallowPlacingMarkerByTapping();
                }
            }
        });
    }

    private void startGeocodeRequest() {
        // The field text is sent unchanged as the postcode.
        String postcode = searchEditText.getText().toString();
        OnLoaderResultListener<PostcodeLocation> onLoaderResultListener = new OnLoaderResultListener<PostcodeLocation>() {
            @Override
            public void onLoaderResult(final Loader<PostcodeLocation> loader, final PostcodeLocation result) {
                // A null result means the postcode was not found. Otherwise the WGS84 coordinate
                // becomes the centre and the pin.
                if (result == null) {
                    OutsideReportPinLocation.this.showAlertDialog(R.string.error_nopostcode);
                } else {
                    mapCentre = new Coordinate(result.coordinateLatWGS84, result.coordinateLongWGS84);
                    setOrUpdateMarker(mapCentre);
                    mapWrapper.setCenter(mapCentre);
                }
            }

            @Override
            public void onLoaderError(final Loader<PostcodeLocation> loader, final Exception error) {
                OutsideReportPinLocation.this.showAlertDialog(error.getLocalizedMessage());
            }
        };
        // Runs as a single-use loader under GEOCODE_LOADER while a progress message is shown.
        startSingleUseLoader(GEOCODE_LOADER, R.string.loading_geocode_postcode, WebService.geocodeLocation(postcode), onLoaderResultListener, new NopOnCancelListener());
    }

    private OutsideReportCategory getCategory() {
        // Parsed once and cached. The fragment must have been created through newInstance, or the
        // arguments and the "category" entry are missing.
        if (category == null) {
            category = SimpleXmlUtils.fromXML(OutsideReportCategory.class, getArguments().getString("category"));
        }
        return category;
    }


}
