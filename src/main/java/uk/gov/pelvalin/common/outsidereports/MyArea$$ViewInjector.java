/*
 * Binds the views of a MyArea layout to MyArea's fields and wires click listeners that call
 * MyArea's handler methods. inject looks up each id through the supplied ButterKnife.Finder in a
 * fixed order, fails fast when a view is absent, casts the view to the field's type and, for
 * handler bindings, attaches an OnClickListener that forwards to the target. reset only nulls the
 * ten field references that inject assigned. The target's fields are usable only after inject has
 * returned without throwing.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.view.View;

import butterknife.ButterKnife;

public class MyArea$$ViewInjector {
  /**
   * Each lookup either throws or assigns, so a missing view stops the whole injection part way:
   * fields bound before the failing id stay set and every later field stays null.
   */
  public static void inject(ButterKnife.Finder finder, final uk.gov.pelvalin.common.outsidereports.MyArea target, Object source) {
    View view;
    // The message in each throw names both the id and the field or method that needed it, so a
    // layout mismatch points straight at the binding.
    view = finder.findById(source, 2131427353);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427353' for field 'listView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is unchecked until runtime; if the layout holds a different widget type under this
    // id, a ClassCastException is thrown here instead of the IllegalStateException above.
    target.listView = (android.widget.ListView) view;

    view = finder.findById(source, 2131427366);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427366' for field 'newReportButton' and method 'newReportButtonClicked' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.newReportButton = (android.widget.Button) view;
    // The anonymous listener holds the final target, so the handler runs on the same MyArea
    // instance that was injected; the clicked view p0 is ignored and the handler takes no
    // arguments.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.newReportButtonClicked();
        }
      }
    );

    view = finder.findById(source, 2131427359);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427359' for field 'searchEditText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.searchEditText = (android.widget.EditText) view;

    view = finder.findById(source, 2131427361);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427361' for field 'showSearchButton' and method 'onShowSearchButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.showSearchButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onShowSearchButtonClick();
        }
      }
    );

    view = finder.findById(source, 2131427364);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427364' for field 'mapViewButton' and method 'switchToMapView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mapViewButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.switchToMapView();
        }
      }
    );

    view = finder.findById(source, 2131427365);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427365' for field 'listViewButton' and method 'switchToListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.listViewButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.switchToListView();
        }
      }
    );

    view = finder.findById(source, 2131427368);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427368' for field 'currentLocationButton' and method 'onCurrentLocationButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentLocationButton = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCurrentLocationButtonClick();
        }
      }
    );

    view = finder.findById(source, 2131427369);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427369' for field 'homeLocationButton' and method 'onHomeLocationButtonClick' was not found. If this view is optional add '@Optional' annotation.");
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

    view = finder.findById(source, 2131427357);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427357' for field 'searchLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // searchLayout is typed as plain View, so no cast is needed and any widget type is accepted
    // for it.
    target.searchLayout = view;

    view = finder.findById(source, 2131427367);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427367' for field 'mapContainer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mapContainer = (android.view.ViewGroup) view;

    // This and the next two views are bound only for their click handlers and get no field, which
    // is why reset has nothing to clear for them.
    view = finder.findById(source, 2131427363);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427363' for method 'onFilterButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFilterButtonClick();
        }
      }
    );

    view = finder.findById(source, 2131427362);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427362' for method 'onRefreshButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRefreshButtonClick();
        }
      }
    );

    view = finder.findById(source, 2131427358);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427358' for method 'onSearchButtonClick' was not found. If this view is optional add '@Optional' annotation.");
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
  }

  /**
   * Clears only the field references; the click listeners attached in inject stay on their views
   * and still hold the target.
   */
  public static void reset(uk.gov.pelvalin.common.outsidereports.MyArea target) {
    target.listView = null;
    target.newReportButton = null;
    target.searchEditText = null;
    target.showSearchButton = null;
    target.mapViewButton = null;
    target.listViewButton = null;
    target.currentLocationButton = null;
    target.homeLocationButton = null;
    target.searchLayout = null;
    target.mapContainer = null;
  }
}
