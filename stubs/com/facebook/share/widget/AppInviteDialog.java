// Stand-in for the Facebook SDK's AppInviteDialog: show() records the invite, readable with
// lastInvite() (stubs/, see README).
package com.facebook.share.widget;

import android.support.v4.app.Fragment;

import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {
    private static AppInviteContent lastInvite;

    private AppInviteDialog() {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Fragment fragment, AppInviteContent content) {
        lastInvite = content;
    }

    /** Stand-in hook: the invite last shown, or null. */
    public static AppInviteContent lastInvite() {
        return lastInvite;
    }
}
