package uk.gov.pelvalin.lib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Fragment base with loaders that show a progress dialog while they run, alerts, and pushing
 * fragments into the activity's content.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    /**
     * A loader that already finished under this id hands its result to the listener again; one that
     * failed loads anew.
     */
    public <T> void startLoader(int id, int messageRes, Callable<T> call, OnLoaderResultListener<T> listener,
            DialogInterface.OnCancelListener onCancel) {
        Loader<T> loader = getLoader(id);
        if (loader != null && loader.isDone() && loader.getError() == null) {
            deliver(loader, listener);
            return;
        }
        if (loader != null && loader.isDone()) {
            getLoaderManager().destroyLoader(id);
        }
        showProgressDialog(messageRes, onCancel);
        getLoaderManager().initLoader(id, null, new Callbacks<T>(new Loader<T>(getActivity(), messageRes, call, false), listener));
    }

    /** Always loads anew; the loader is destroyed once its result is delivered. */
    public <T> void startSingleUseLoader(int id, int messageRes, Callable<T> call, OnLoaderResultListener<T> listener,
            DialogInterface.OnCancelListener onCancel) {
        showProgressDialog(messageRes, onCancel);
        getLoaderManager().restartLoader(id, null, new Callbacks<T>(new Loader<T>(getActivity(), messageRes, call, true), listener));
    }

    /** After a configuration change, hands a load under this id, running or finished, to the new listener. */
    public <T> void attachToLoader(int id, OnLoaderResultListener<T> listener, DialogInterface.OnCancelListener onCancel) {
        Loader<T> loader = getLoader(id);
        if (loader == null) {
            return;
        }
        if (loader.isDone()) {
            deliver(loader, listener);
        } else {
            showProgressDialog(loader.getMessageRes(), onCancel);
            getLoaderManager().initLoader(id, null, new Callbacks<T>(null, listener));
        }
    }

    public void destroyLoader(int id, boolean dismissProgressDialog) {
        getLoaderManager().destroyLoader(id);
        if (dismissProgressDialog) {
            dismissProgressDialog();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> Loader<T> getLoader(int id) {
        return (Loader<T>) getLoaderManager().<T>getLoader(id);
    }

    private <T> void deliver(Loader<T> loader, OnLoaderResultListener<T> listener) {
        // Destroyed before the listener runs, so that the listener may start a new load under the same id.
        if (loader.isSingleUse()) {
            getLoaderManager().destroyLoader(loader.getId());
        }
        if (loader.getError() != null) {
            listener.onLoaderError(loader, loader.getError());
        } else {
            listener.onLoaderResult(loader, loader.getResult());
        }
    }

    public void showAlertDialog(int messageRes) {
        showAlertDialog(getString(messageRes));
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showProgressDialog(int messageRes, DialogInterface.OnCancelListener onCancel) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(messageRes));
        progressDialog.setOnCancelListener(onCancel);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the old window; attachToLoader shows it again after a configuration change.
        dismissProgressDialog();
        super.onDestroyView();
    }

    public void pushFragment(Fragment fragment, boolean addToBackStack) {
        pushFragment(fragment, addToBackStack, null);
    }

    public void pushFragment(Fragment fragment, boolean addToBackStack, String name) {
        pushFragment(getActivity(), fragment, addToBackStack, name);
    }

    /** A dialog fragment is shown as a dialog; any other replaces the activity's content. */
    static void pushFragment(Activity activity, Fragment fragment, boolean addToBackStack, String name) {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(name);
        }
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(transaction, name);
        } else {
            transaction.replace(android.R.id.content, fragment).commit();
        }
    }

    public static class NopOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    public class OnCancelFinishActivityListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            getActivity().finish();
        }
    }

    private class Callbacks<T> implements LoaderManager.LoaderCallbacks<T> {
        private final Loader<T> newLoader;
        private final OnLoaderResultListener<T> listener;

        Callbacks(Loader<T> newLoader, OnLoaderResultListener<T> listener) {
            this.newLoader = newLoader;
            this.listener = listener;
        }

        @Override
        public android.content.Loader<T> onCreateLoader(int id, Bundle args) {
            return newLoader;
        }

        @Override
        public void onLoadFinished(android.content.Loader<T> loader, T data) {
            dismissProgressDialog();
            deliver((Loader<T>) loader, listener);
        }

        @Override
        public void onLoaderReset(android.content.Loader<T> loader) {
        }
    }
}
