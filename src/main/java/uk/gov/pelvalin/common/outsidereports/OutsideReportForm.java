/*
 * Builds a report form on top of ReportFragment's layout. It has a required comment field, extra
 * fields described by the report category, a checkbox that reveals contact fields prefilled from
 * the app settings, and a submit button. newInstance puts the category (as XML), the coordinates
 * and the location name into the fragment arguments, and the getters read them back. On submit the
 * input is checked and gathered into values, then sent through WebService.submitOutsideReport on a
 * single-use loader with id 1. The listener attached under that id shows a toast and finishes the
 * activity on success, or an alert on error.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.activities.AppActivity;
import uk.gov.pelvalin.hfa.service.WebService;
import uk.gov.pelvalin.hfa.vo.OutsideReportCategory;
import uk.gov.pelvalin.hfa.vo.OutsideReportExtraField;
import uk.gov.pelvalin.hfa.vo.OutsideReportExtraFieldValue;
import uk.gov.pelvalin.hfa.vo.OutsideReportOptionList;
import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib.app.Loader;
import uk.gov.pelvalin.lib.app.OnLoaderResultListener;
import uk.gov.pelvalin.lib.utils.Collections;
import uk.gov.pelvalin.lib.utils.LayoutUtils;
import uk.gov.pelvalin.lib.utils.SimpleXmlUtils;
import uk.gov.pelvalin.lib.utils.Strings;

/**
 * This fragment displays the form used to submit an outside report
 */
public class OutsideReportForm extends ReportFragment {
	private EditText commentEdit;
	private CheckBox sendContactDetails;
	private OutsideReportCategory category;

	private TextView firstNameText;
	private EditText firstNameEdit;
	private TextView lastNameText;
	private EditText lastNameEdit;

	private TextView emailText;
	private EditText emailEdit;
	private TextView phoneText;
	private EditText phoneEdit;

	/**
	 * Links each extra field of the category to the view built for it; doSubmitReport reads the
	 * values back by iterating this map, so submission follows HashMap order rather than the
	 * category's list order.
	 */
	private Map<OutsideReportExtraField, View> extraFields;

	public OutsideReportForm() {
		extraFields = new HashMap<OutsideReportExtraField, View>();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		((AppActivity) getActivity()).trackView(R.string.ga_screen_outside_report_details);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		addTextView(R.string.comment);
		commentEdit = addEditText(150, "", InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                
		// getCategory parses the "category" argument, so this fragment must be created with
		// arguments such as those from newInstance.
		List<OutsideReportExtraField> fields = getCategory().getExtraFields();
		for (OutsideReportExtraField field : fields) {
			// The three type checks are independent; a field whose type matches none of them gets
			// no view and no map entry, so it is never submitted.
			if ("UITextField".equals(field.getType())) {
				addTextView(field.getLabel());
				EditText editText = addEditText("");
				extraFields.put(field, editText);
			}
			if ("UIPicker".equals(field.getType())) {
				// Pickers get no label TextView, only the row of spinners.
				MultispinnerView mv = new MultispinnerView(getActivity(),field.getOptions());				
				getLayoutView().addView(mv);
				extraFields.put(field, mv);
			}
			if ("UICustomSwitch".equals(field.getType())) {
				CheckBox checkBox = addCheckBox(field.getLabel(), null);
				extraFields.put(field, checkBox);
			}
		}

		// contactDetailsClicked shows or hides the eight contact views below, which all start
		// GONE.
		sendContactDetails = addCheckBox(R.string.or_contactdetails, contactDetailsClicked);

		firstNameText = addTextView(R.string.r_firstname);
		firstNameEdit = addEditText(App.getSettings().getFirstName());
		firstNameText.setVisibility(View.GONE);
		firstNameEdit.setVisibility(View.GONE);
		firstNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		lastNameText = addTextView(R.string.r_lastname);
		lastNameEdit = addEditText(App.getSettings().getLastName());
		lastNameText.setVisibility(View.GONE);
		lastNameEdit.setVisibility(View.GONE);
		lastNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		emailText = addTextView(R.string.r_email);
		emailEdit = addEditText(App.getSettings().getEmail());
		emailText.setVisibility(View.GONE);
		emailEdit.setVisibility(View.GONE);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		phoneText = addTextView(R.string.r_phone);
		phoneEdit = addEditText(App.getSettings().getPhone());
		phoneText.setVisibility(View.GONE);
		phoneEdit.setVisibility(View.GONE);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		addButton(R.string.r_submit, submitButtonTapped);
		// Registers onLoaderResultListener for loader id 1, the same id doSubmitReport starts its
		// submission under.
		attachToLoader(1, onLoaderResultListener, new BaseFragment.NopOnCancelListener());
		return view;
	}

	/**
	 * Horizontal row holding one Spinner per option list, each backed by an ArrayAdapter over that
	 * list's strings.
	 */
	private class MultispinnerView extends LinearLayout {

		public MultispinnerView(Context context,List<OutsideReportOptionList> optionsList) {
			super(context);
			setGravity(Gravity.CENTER_HORIZONTAL);
			setOrientation(LinearLayout.HORIZONTAL);
			setPadding(0, LayoutUtils.dipToPixels(context, 10), 0, 0);
			setId(nextViewId());

			ArrayAdapter<String> adapter;
			for(OutsideReportOptionList options:optionsList) {
				Spinner spinner = new Spinner(getActivity());
				spinner.setId(nextViewId());
				adapter = new ArrayAdapter<String> (getActivity(), android.R.layout.simple_spinner_item,options.getOptions());
				spinner.setAdapter(adapter);			
				addView(spinner);
			}
		}
	
		/**
		 * Collects the selected item of each Spinner child from left to right; a spinner with an
		 * empty adapter yields null, which doSubmitReport treats as a missing answer for mandatory
		 * pickers.
		 */
		private List<String> multispinnerValues() {
			List<String>result = new ArrayList<String>();
			for(int i=0;i<getChildCount();i++) {
				if(getChildAt(i) instanceof Spinner) {
					String selectedItem = (String)((Spinner)getChildAt(i)).getSelectedItem();
					result.add(selectedItem);
				}
			}
			return result;
		}
	}
	private final OnLoaderResultListener<Void> onLoaderResultListener = new OnLoaderResultListener<Void>() {
		@Override
		public void onLoaderResult(Loader<Void> loader, Void result) {
			// The form is single-use: a successful submission closes the hosting activity.
			Toast.makeText(getActivity(), R.string.or_report_created, Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		@Override
		public void onLoaderError(Loader<Void> loader, Exception error) {
			showAlertDialog(error.getLocalizedMessage());
		}
	};

	private View.OnClickListener submitButtonTapped = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			doSubmitReport();
		}
	};

	private CompoundButton.OnCheckedChangeListener contactDetailsClicked = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// All eight contact views are toggled together, so labels and inputs never get out of
			// step.
			if (buttonView.isChecked()) {
				firstNameText.setVisibility(View.VISIBLE);
				firstNameEdit.setVisibility(View.VISIBLE);
				lastNameText.setVisibility(View.VISIBLE);
				lastNameEdit.setVisibility(View.VISIBLE);
				emailText.setVisibility(View.VISIBLE);
				emailEdit.setVisibility(View.VISIBLE);
				phoneText.setVisibility(View.VISIBLE);
				phoneEdit.setVisibility(View.VISIBLE);
			} else {
				firstNameText.setVisibility(View.GONE);
				firstNameEdit.setVisibility(View.GONE);
				lastNameText.setVisibility(View.GONE);
				lastNameEdit.setVisibility(View.GONE);
				emailText.setVisibility(View.GONE);
				emailEdit.setVisibility(View.GONE);
				phoneText.setVisibility(View.GONE);
				phoneEdit.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * The category is stored as an XML string so it can go into the Bundle; it is parsed back
	 * lazily by getCategory.
	 */
	public static OutsideReportForm newInstance(OutsideReportCategory category, double lon, double lat, String locationName) {

		Bundle b = Collections.bundleWithKeysAndValues(
				"category", SimpleXmlUtils.toXML(category),
				"lon", lon,
				"lat", lat,
				"locationName", locationName);

		OutsideReportForm result = new OutsideReportForm();
		result.setArguments(b);

		return result;
	}

	private OutsideReportCategory getCategory() {
		if (category == null) {
			// Parsed once and cached, so the field objects used as extraFields keys and the
			// category name used on submit come from the same instance.
			category = SimpleXmlUtils.fromXML(OutsideReportCategory.class, getArguments().getString("category"));
		}

		return category;
	}

	private double getLon() {
		return getArguments().getDouble("lon");
	}

	private double getLat() {
		return getArguments().getDouble("lat");
	}

	private String getLocationName() {
		return getArguments().getString("locationName");
	}

	private void doSubmitReport() {
		String firstName;
		String lastName;
		String phone;
		String email;
		String comment;
		 
		comment = commentEdit.getText().toString();
		// Only an empty comment is rejected; a comment made only of spaces passes.
		if (comment.length() == 0) {
			showAlertDialog(R.string.or_details_required);
			return;
		}
		
		// When the checkbox is unchecked, all four contact values are sent as null even if text
		// was typed into the hidden fields.
		if (sendContactDetails.isChecked()) {
			firstName = firstNameEdit.getText().toString();
		} else {
			firstName = null;
		}

		if (sendContactDetails.isChecked()) {
			lastName = lastNameEdit.getText().toString();
		} else {
			lastName = null;
		}

		if (sendContactDetails.isChecked()) {
			phone = phoneEdit.getText().toString();
		} else {
			phone = null;
		}

		if (sendContactDetails.isChecked()) {
			email = emailEdit.getText().toString();
		} else {
			email = null;
		}
                
		List<OutsideReportExtraFieldValue> extra = new ArrayList<OutsideReportExtraFieldValue>();
		for (Map.Entry<OutsideReportExtraField, View> entry : extraFields.entrySet()) {
			OutsideReportExtraFieldValue value = new OutsideReportExtraFieldValue();
			value.setLabel(entry.getKey().getLabel());
			value.setName(entry.getKey().getName());

			// Checkbox values are sent as the strings "true" or "false"; a mandatory checkbox must
			// be checked.
			if (entry.getValue() instanceof CheckBox) {
				if (entry.getKey().isMandatory() && !((CheckBox)entry.getValue()).isChecked()) {
					showAlertDialog(R.string.or_details_required);
					return;
				}
				value.setValue(((CheckBox)entry.getValue()).isChecked() ? "true" : "false");
			} else
			if (entry.getValue() instanceof EditText) {
				// A mandatory text field only needs at least one character; whitespace counts.
				if (entry.getKey().isMandatory() && ((EditText)entry.getValue()).getText().length() == 0) {
					showAlertDialog(R.string.or_details_required);
					return;
				}
				value.setValue(((EditText)entry.getValue()).getText().toString());
			} else
			if ((entry.getValue() instanceof MultispinnerView)) {
				
				// A mandatory picker fails only if some spinner has no selection, for example one
				// whose option list was empty.
				if (entry.getKey().isMandatory() && ((MultispinnerView)entry.getValue()).multispinnerValues().contains(null)) {
					showAlertDialog(R.string.or_details_required);
					return;
				}			
				// The spinner selections, in left-to-right order, are passed to
				// Strings.concatenate with a ", " separator to form one value.
				value.setValue(Strings.concatenate(((MultispinnerView)entry.getValue()).multispinnerValues(),", "));
			}
			
			// Each failed check above returns at once, so no report is sent unless every extra
			// field passes.
			extra.add(value);
		}

                // The photo path is sent only if a photo has been loaded; loader id 1 matches the
                // attachToLoader call in onCreateView.
                startSingleUseLoader(
                    1,
                    R.string.or_submitting_report,
                    WebService.submitOutsideReport(
                        getCategory().getName(),
                        isPhotoLoaded() ? getImagePath() : null,
                        getLon(), getLat(), getLocationName(),
                        comment, firstName, lastName, phone, email, extra
                    ),
                    onLoaderResultListener,
                    new BaseFragment.NopOnCancelListener()
                );
	}
}
