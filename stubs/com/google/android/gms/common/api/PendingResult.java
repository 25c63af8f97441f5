// Stand-in for Google Play services' PendingResult: the stand-in services compute their result when
// called, or once a connecting client connects; setResultCallback delivers it on the main thread,
// after the caller's current work, as the real asynchronous calls do (stubs/, see README).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;

    /** Stand-in only: the stand-in services wrap their computed result. */
    public PendingResult(R result) {
        this.result = result;
    }

    /** Stand-in only: a result still to come; setResult gives it. */
    public PendingResult() {
    }

    /** Stand-in only: the result of a call that waited for the connection. */
    public void setResult(R result) {
        this.result = result;
        if (callback != null) {
            setResultCallback(callback);
        }
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (result == null) {
            this.callback = callback;
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
