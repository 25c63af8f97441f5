// Stand-in for Google Play services' PendingResult: the stand-in services compute their result when
// called; setResultCallback delivers it on the main thread, after the caller's current work, as the
// real asynchronous calls do (stubs/, see README).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    /** Stand-in only: the stand-in services wrap their computed result. */
    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
