/*
 * Binds the Popup dialog layout's three display views to MyArea.Popup's fields and routes the more
 * button's clicks to onMoreButtonClick. inject fails with IllegalStateException on the first id
 * the layout lacks, leaving later fields null, and reset nulls the three fields while leaving the
 * listener in place.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.view.View;

import butterknife.ButterKnife;

public class MyArea$Popup$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final uk.gov.pelvalin.common.outsidereports.MyArea.Popup target, Object source) {
    View view;
    view = finder.findById(source, 2131427371);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427371' for field 'iconImageView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconImageView = (android.widget.ImageView) view;

    view = finder.findById(source, 2131427373);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427373' for field 'titleTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleTextView = (android.widget.TextView) view;

    view = finder.findById(source, 2131427374);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131427374' for field 'textTextView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textTextView = (android.widget.TextView) view;

    view = finder.findById(source, 2131427375);
    if (view == null) {
      // The more button is bound only for its handler and has no field, so reset does not touch
      // it.
      throw new java.lang.IllegalStateException("Required view with id '2131427375' for method 'onMoreButtonClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onMoreButtonClick();
        }
      }
    );
  }

  public static void reset(uk.gov.pelvalin.common.outsidereports.MyArea.Popup target) {
    target.iconImageView = null;
    target.titleTextView = null;
    target.textTextView = null;
  }
}
