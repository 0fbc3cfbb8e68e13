/*
 * BaseFragment delivers each finished load here: onLoaderError if the call threw, else
 * onLoaderResult.
 */
package uk.gov.pelvalin.lib.app;

public interface OnLoaderResultListener<T> {
    void onLoaderResult(Loader<T> loader, T result);

    void onLoaderError(Loader<T> loader, Exception error);
}
