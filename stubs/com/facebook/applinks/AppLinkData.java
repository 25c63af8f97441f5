// Stand-in for the Facebook SDK's AppLinkData: the deferred app link is one that a run or test sets
// with setDeferredAppLink; a fetch hands it over once, on the main looper, or null when there is
// none (stubs/, see README).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static Uri deferredLink;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** Stand-in hook: the deferred link the next fetch delivers (null: none). */
    public static void setDeferredAppLink(Uri targetUri) {
        deferredLink = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler completionHandler) {
        final Uri link = deferredLink;
        deferredLink = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
            }
        });
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
