/*
 * Gives a dialog fragment the same push as BaseFragment, through its activity; popping only
 * dismisses this dialog.
 */
package uk.gov.pelvalin.lib.app;

import android.app.DialogFragment;
import android.app.Fragment;

public class BaseDialogFragment extends DialogFragment {

    public void pushFragment(Fragment fragment, boolean addToBackStack, String name) {
        BaseFragment.pushFragment(getActivity(), fragment, addToBackStack, name);
    }

    public void popFragment() {
        dismiss();
    }
}
