// Stand-in for Google Play services' GoogleApiAvailability: Play services are present here, so the
// availability check answers SUCCESS unless a run or test sets another status; error codes still
// get their text and dialog (stubs/, see README).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    private static int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: what isGooglePlayServicesAvailable answers, e.g. 1 (SERVICE_MISSING). */
    public static void setAvailability(int status) {
        availability = status;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return getErrorDialog(activity, errorCode, requestCode, null);
    }

    /** A dialog explaining the error, or null for SUCCESS (there is nothing to show). */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode))
                .setNeutralButton(android.R.string.ok, null)
                .setOnCancelListener(cancelListener)
                .create();
    }

    public String getErrorString(int errorCode) {
        switch (errorCode) {
            case 0: return "SUCCESS";
            case 1: return "SERVICE_MISSING";
            case 2: return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3: return "SERVICE_DISABLED";
            case 4: return "SIGN_IN_REQUIRED";
            case 5: return "INVALID_ACCOUNT";
            case 6: return "RESOLUTION_REQUIRED";
            case 7: return "NETWORK_ERROR";
            case 8: return "INTERNAL_ERROR";
            case 9: return "SERVICE_INVALID";
            case 10: return "DEVELOPER_ERROR";
            case 11: return "LICENSE_CHECK_FAILED";
            case 13: return "CANCELED";
            case 14: return "TIMEOUT";
            case 15: return "INTERRUPTED";
            default: return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }
}
