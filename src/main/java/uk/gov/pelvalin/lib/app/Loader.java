package uk.gov.pelvalin.lib.app;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Runs a call off the main thread and keeps its result or its exception, so that a listener that
 * attaches later can be handed them again.
 */
public class Loader<T> extends AsyncTaskLoader<T> {
    private final int messageRes;
    private final Callable<T> call;
    private final boolean singleUse;
    private T result;
    private Exception error;
    private boolean done;
    private boolean requested;

    Loader(Context context, int messageRes, Callable<T> call, boolean singleUse) {
        super(context);
        this.messageRes = messageRes;
        this.call = call;
        this.singleUse = singleUse;
    }

    @Override
    public T loadInBackground() {
        try {
            return call.call();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    public void deliverResult(T data) {
        result = data;
        done = true;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (done) {
            deliverResult(result);
        } else if (!requested) {
            // A load still running when the loader was stopped goes on; it is not started twice.
            requested = true;
            forceLoad();
        }
    }

    int getMessageRes() {
        return messageRes;
    }

    boolean isSingleUse() {
        return singleUse;
    }

    boolean isDone() {
        return done;
    }

    T getResult() {
        return result;
    }

    Exception getError() {
        return error;
    }
}
