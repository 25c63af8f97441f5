// Stand-in for the Facebook SDK's ShareDialog: show() records the content (lastSharedContent()) and
// its result, a success, comes back on the main looper as an activity result under the share request
// code, through the CallbackManager given to registerCallback (stubs/, see README).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    /** The request code the real SDK uses for share results. */
    private static final int SHARE_REQUEST_CODE = 0xface + 1;

    private static ShareLinkContent lastSharedContent;
    private static int sharedCount;

    private final Activity activity;
    private CallbackManager callbackManager;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerHandler(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(String.valueOf(sharedCount)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        lastSharedContent = content;
        sharedCount++;
        final CallbackManager target = callbackManager;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onActivityResult(SHARE_REQUEST_CODE, Activity.RESULT_OK, null);
                }
            });
        }
    }

    /** Stand-in hook: the content last shown in a share dialog, or null. */
    public static ShareLinkContent lastSharedContent() {
        return lastSharedContent;
    }
}
