/*
 * Shows the type, id, location name and comment of one report, with a button that returns the user
 * to MyArea for that report. The report travels as XML in the fragment arguments and is parsed in
 * onCreate, so it is there again when the system recreates the fragment. newInstance writes the
 * XML and sets MyArea as the target.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.app.Fragment;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.vo.ColourScheme;
import uk.gov.pelvalin.hfa.vo.OutsideReport;
import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib.utils.Collections;
import uk.gov.pelvalin.lib.utils.SimpleXmlUtils;

/**
 * The detail screen of one report. Its target fragment is the MyArea it came from, which its show
 * on map button returns to.
 */
public class OutsideReportDisplay extends BaseFragment {

  private static final String REPORT_XML = "REPORT_XML";

  private OutsideReport report;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Parsed before onCreateView, which reads report for every field it fills.
    report = SimpleXmlUtils.fromXML(OutsideReport.class, getArguments().getString(REPORT_XML));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.outside_report_display, container, false);
    ColourScheme colourScheme = App.getSettings().getColourScheme();
    view.setBackgroundColor(colourScheme.getBg());

    ((TextView) view.findViewById(R.id.typeTextView)).setText(report.getType());
    ((TextView) view.findViewById(R.id.reportIdTextView)).setText(
        getString(R.string.report_id_prefix) + " " + Integer.toString(report.getReportId()));
    ((TextView) view.findViewById(R.id.locationNameTextView)).setText(report.getLocationName());
    ((TextView) view.findViewById(R.id.commentTextView)).setText(report.getComment());

    // The button is tinted by multiplying the colour scheme's control background into its own
    // drawable, the same way ReportFragment.addButton does.
    Button showOnMapButton = view.findViewById(R.id.showOnMapButton);
    showOnMapButton.getBackground().setColorFilter(colourScheme.getControlBg(), PorterDuff.Mode.MULTIPLY);
    showOnMapButton.setTextColor(colourScheme.getControlFg());
    showOnMapButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MyArea) getTargetFragment()).setCenterOnReportOnStart(report.getReportId());
        // The report id is handed to MyArea before popping, so MyArea already has it when it comes
        // back on screen.
        getFragmentManager().popBackStack();
      }
    });
    return view;
  }

  public static OutsideReportDisplay newInstance(OutsideReport report, Fragment targetFragment, int requestCode) {
    OutsideReportDisplay f = new OutsideReportDisplay();
    // Arguments hold only bundle values, so the report is serialised to XML here; fromXML in
    // onCreate reverses this.
    f.setArguments(Collections.bundleWithKeysAndValues(REPORT_XML, SimpleXmlUtils.toXML(report)));
    f.setTargetFragment(targetFragment, requestCode);
    return f;
  }
}
