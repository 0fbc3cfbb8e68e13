/*
 * Shows one checkbox per report category, ticked when its name is in the stored excludes, and
 * writes the ticks back on OK. The categories arrive through MyArea's loader in
 * categoriesListener, which rebuilds the checkboxes. onOkButtonClick then merges their states into
 * the stored set, flags MyArea and closes the dialog. Exclusion is keyed by category name.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Set;

import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.service.WebService;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;
import uk.gov.pelvalin.lib.app.BaseDialogFragment;
import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib.app.Loader;
import uk.gov.pelvalin.lib.app.OnLoaderResultListener;

/**
 * Lets the user tick the report categories that My Area leaves out. Its target fragment is the
 * MyArea to reload.
 */
public class FilterDialogFragment extends BaseDialogFragment {

  /**
   * Holds only the checkboxes that categoriesListener adds, which is what lets onOkButtonClick
   * cast every child to CheckBox.
   */
  private LinearLayout categoriesLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.filter_dialog, container, false);
    categoriesLayout = view.findViewById(R.id.categoriesLayout);
    view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onOkButtonClick();
      }
    });
    getDialog().setTitle(R.string.filter_title);
    // Through My Area, whose categories loader hands its result again at once.
    ((MyArea) getTargetFragment()).startLoader(MyArea.OUTSIDE_REPORT_TYPES_LOADER, R.string.loading_report_categories,
        WebService.outsideReportTypes(), categoriesListener, new BaseFragment.NopOnCancelListener());
    return view;
  }

  private OnLoaderResultListener<List<OutsideReportCategory>> categoriesListener =
      new OnLoaderResultListener<List<OutsideReportCategory>>() {
        @Override
        public void onLoaderResult(Loader<List<OutsideReportCategory>> loader,
            List<OutsideReportCategory> result) {
          Set<String> excludes = App.getSettings().getOutsideReportExcludes();
          // Cleared first, so that a second delivery of the categories replaces the checkboxes
          // instead of doubling them.
          categoriesLayout.removeAllViews();
          for (OutsideReportCategory category : result) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(category.getName());
            checkBox.setChecked(excludes.contains(category.getName()));
            categoriesLayout.addView(checkBox);
          }
        }

        @Override
        public void onLoaderError(Loader<List<OutsideReportCategory>> loader, Exception error) {
          ((MyArea) getTargetFragment()).showAlertDialog(error.getLocalizedMessage());
        }
      };

  private void onOkButtonClick() {
    // Starts from the stored excludes, so that OK before the categories arrive changes nothing.
    Set<String> excludes = App.getSettings().getOutsideReportExcludes();
    // Names without a checkbox keep their stored state. With stored {A, X} and checkboxes A and B,
    // unticking A and ticking B saves {X, B}. The set is a fresh copy from Settings, so nothing
    // stored changes until setOutsideReportExcludes.
    for (int i = 0; i < categoriesLayout.getChildCount(); i++) {
      CheckBox checkBox = (CheckBox) categoriesLayout.getChildAt(i);
      if (checkBox.isChecked()) {
        excludes.add(checkBox.getText().toString());
      } else {
        excludes.remove(checkBox.getText().toString());
      }
    }
    App.getSettings().setOutsideReportExcludes(excludes);
    ((MyArea) getTargetFragment()).setForceReloadOnResume();
    popFragment();
  }

  public static FilterDialogFragment newInstance() {
    return new FilterDialogFragment();
  }
}
