// Stand-in for Google Play services' ConnectionResult: the outcome of a GoogleApiClient connection
// attempt, an error code with an optional resolution PendingIntent (stubs/, see README).
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int statusCode) {
        this(statusCode, null);
    }

    public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.resolution = pendingIntent;
    }

    public int getErrorCode() {
        return statusCode;
    }

    /** True when a resolution intent can be started to fix the error (e.g. a sign-in screen). */
    public boolean hasResolution() {
        return statusCode != SUCCESS && resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    public String getErrorMessage() {
        return statusCode == SUCCESS ? null : GoogleApiAvailability.getInstance().getErrorString(statusCode);
    }
}
