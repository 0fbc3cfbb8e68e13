/*
 * A base screen for report forms: a vertical layout inside a ScrollView, with a photo button at
 * the top, an image view under it, then the fields a subclass adds. The photo button offers the
 * camera or a picker. onActivityResult writes the result to the single file at getImagePath, sets
 * photoLoaded and shows the photo. photoLoaded is saved and restored, so a recreated form shows
 * the photo again from that file. Subclasses call the add* helpers after super.onCreateView, since
 * layout is built there.
 */
package uk.gov.pelvalin.common.outsidereports;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.gov.pelvalin.hfa.App;
import uk.gov.pelvalin.hfa.R;
import uk.gov.pelvalin.hfa.vo.ColourScheme;
import uk.gov.pelvalin.lib.app.BaseFragment;
import uk.gov.pelvalin.lib.utils.LayoutUtils;

/**
 * A scrolling form that subclasses fill through the add* helpers. It starts with a photo button:
 * the photo is taken or picked into one file of the app, shown on the form and sent from there.
 */
public class ReportFragment extends BaseFragment {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	private LinearLayout layout;
	private ImageView photoView;
	/**
	 * Counter behind nextViewId. The photo button takes id 1, so subclass fields get 2, 3 and so
	 * on in the order they are added.
	 */
	private int lastViewId;
	/**
	 * Set only after a photo has been written to the image file without error.
	 */
	private boolean photoLoaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoLoaded = savedInstanceState.getBoolean("photoLoaded");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Ids start again with each view, so the saved state of the fields finds them again.
		lastViewId = 0;
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.setBackgroundColor(App.getSettings().getColourScheme().getBg());
		layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = LayoutUtils.dipToPixels(getActivity(), 10);
		layout.setPadding(padding, padding, padding, padding);
		scrollView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		addButton(R.string.photo, photoButtonTapped);
		photoView = new ImageView(getActivity());
		photoView.setAdjustViewBounds(true);
		// photoView is added directly rather than through add, so it takes no id and does not
		// shift the ids of the fields.
		layout.addView(photoView);
		// After recreation the photo is reloaded from the file, because the new view starts empty.
		if (photoLoaded) {
			showPhoto();
		}
		return scrollView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("photoLoaded", photoLoaded);
	}

	protected LinearLayout getLayoutView() {
		return layout;
	}

	/**
	 * Pre-increment, so the first id handed out is 1 and 0 is never used.
	 */
	protected int nextViewId() {
		return ++lastViewId;
	}

	/**
	 * Uses the same counter as nextViewId, so views a subclass numbers itself keep the sequence
	 * unbroken.
	 */
	private <T extends View> T add(T view) {
		view.setId(nextViewId());
		layout.addView(view);
		return view;
	}

	protected TextView addTextView(int res) {
		return addTextView(getString(res));
	}

	protected TextView addTextView(String text) {
		TextView textView = new TextView(getActivity());
		textView.setText(text);
		return add(textView);
	}

	protected EditText addEditText(String text) {
		EditText editText = new EditText(getActivity());
		editText.setText(text);
		return add(editText);
	}

	/**
	 * inputType holds the flags of a text field; the text class is added here.
	 */
	protected EditText addEditText(int maxLength, String text, int inputType) {
		EditText editText = addEditText(text);
		// The length filter replaces any filters set before it; maxLength counts characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		// For example, passing TYPE_TEXT_FLAG_MULTI_LINE gives a multi-line text field.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
		return editText;
	}

	protected CheckBox addCheckBox(int res, CompoundButton.OnCheckedChangeListener listener) {
		return addCheckBox(getString(res), listener);
	}

	protected CheckBox addCheckBox(String label, CompoundButton.OnCheckedChangeListener listener) {
		CheckBox checkBox = new CheckBox(getActivity());
		checkBox.setText(label);
		checkBox.setOnCheckedChangeListener(listener);
		return add(checkBox);
	}

	protected void addButton(int res, View.OnClickListener listener) {
		ColourScheme colourScheme = App.getSettings().getColourScheme();
		Button button = new Button(getActivity());
		button.setText(res);
		button.getBackground().setColorFilter(colourScheme.getControlBg(), PorterDuff.Mode.MULTIPLY);
		button.setTextColor(colourScheme.getControlFg());
		button.setOnClickListener(listener);
		add(button);
	}

	protected boolean isPhotoLoaded() {
		return photoLoaded;
	}

	protected String getImagePath() {
		// A fixed name, so each new photo overwrites the last one and subclasses read the photo
		// from this path.
		return new File(getActivity().getFilesDir(), "report_photo.jpg").getPath();
	}

	private final View.OnClickListener photoButtonTapped = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(getActivity())
					.setItems(R.array.photo_sources, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent;
							// which is the index in the photo_sources array: 0 opens the camera,
							// and any other index opens the content picker.
							if (which == 0) {
								// No EXTRA_OUTPUT: a file address may not leave the app, so the camera
								// hands back its bitmap instead.
								intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(intent, TAKE_PHOTO);
							} else {
								intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								startActivityForResult(intent, PICK_PHOTO);
							}
						}
					})
					.show();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result for another request code leaves both the file and
		// photoLoaded as they were.
		if (resultCode != Activity.RESULT_OK || (requestCode != TAKE_PHOTO && requestCode != PICK_PHOTO)) {
			return;
		}
		// Either way the photo ends up in the one image file that the form sends.
		try {
			if (requestCode == TAKE_PHOTO) {
				OutputStream out = new FileOutputStream(getImagePath());
				try {
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
			} else {
				copyToImageFile(data.getData());
			}
		} catch (IOException e) {
			showAlertDialog(e.getLocalizedMessage());
			return;
		}
		photoLoaded = true;
		showPhoto();
	}

	private void copyToImageFile(Uri uri) throws IOException {
		InputStream in = getActivity().getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(getImagePath());
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop; the buffer is not
			// empty, so a read never returns 0.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private void showPhoto() {
		// A camera photo is far larger than the screen; decoding it whole can run out of memory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(getImagePath(), options);
		// The first pass reads only the image size. A 3264-pixel-wide photo gives 3264/800 = 4 and
		// decodes at 816 wide. A width of 2400 gives 3, which the decoder rounds down to 2.
		// Anything narrower than 1600 pixels gives 1 and decodes at full size.
		options.inSampleSize = Math.max(1, options.outWidth / 800);
		options.inJustDecodeBounds = false;
		photoView.setImageBitmap(BitmapFactory.decodeFile(getImagePath(), options));
	}
}
