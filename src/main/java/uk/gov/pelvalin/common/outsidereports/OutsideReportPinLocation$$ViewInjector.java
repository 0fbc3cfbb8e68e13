/*
 * Binds the pin-location screen's views to fields of an OutsideReportPinLocation and wires its
 * click handlers. inject looks up each id in the source through the finder, casts the view and
 * stores it on the target, and attaches listeners that forward clicks to the target's handler
 * methods. If any id is absent it throws IllegalStateException. reset nulls the six stored fields.
 * The fragment calls inject right after inflating its layout, so every id must be present in that
 * layout.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.view.View;

import butterknife.ButterKnife;

public class OutsideReportPinLocation$$ViewInjector {
  /**
   * Lookups run in a fixed order and the first missing id aborts, so fields bound before it stay
   * set and later ones stay unset; a view of the wrong type fails the cast with ClassCastException
   * instead.
   */
  public static void inject(ButterKnife.Finder finder, final uk.gov.pelvalin.common.outsidereports.OutsideReportPinLocation target, Object source) {
    View view;
    view = finder.findById(source, 2131427359);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427359' for field 'searchEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchEditText = (android.widget.EditText) view;
    view = finder.findById(source, 2131427407);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427407' for field 'addressTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addressTextView = (android.widget.TextView) view;
    view = finder.findById(source, 2131427379);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427379' for field 'doneButton' and method 'onDoneButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.doneButton = (android.widget.Button) view;
    // The anonymous listener captures the final target, so the button holds a reference to the
    // fragment for as long as the listener stays attached.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onDoneButtonClick();
        }
      }
    );
    view = finder.findById(source, 2131427369);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427369' for field 'homeLocationButton' and method 'onHomeLocationButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.homeLocationButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onHomeLocationButtonClick();
        }
      }
    );
    view = finder.findById(source, 2131427406);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427406' for field 'gradientView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.gradientView = view;
    view = finder.findById(source, 2131427367);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427367' for field 'mapContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mapContainer = (android.view.ViewGroup) view;
    // This view and the one looked up next only receive click listeners and are not kept in
    // fields, so reset has nothing to clear for them.
    view = finder.findById(source, 2131427358);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427358' for method 'onSearchButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSearchButtonClick();
        }
      }
    );
    view = finder.findById(source, 2131427408);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131427408' for method 'onMyLocationButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMyLocationButtonClick();
        }
      }
    );
  }

  /**
   * Clears only the six fields; the click listeners attached by inject remain on their views.
   */
  public static void reset(uk.gov.pelvalin.common.outsidereports.OutsideReportPinLocation target) {
    target.searchEditText = null;
    target.addressTextView = null;
    target.doneButton = null;
    target.homeLocationButton = null;
    target.gradientView = null;
    target.mapContainer = null;
  }
}
