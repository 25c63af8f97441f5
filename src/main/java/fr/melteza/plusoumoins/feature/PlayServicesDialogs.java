/*
 * Turns a failed Google Play services connection into something the user can act on, either by
 * starting the resolution flow for a result or by showing an error dialog. Both paths use request
 * code 3333, so the activity's result handling must expect that code.
 */
package fr.melteza.plusoumoins.feature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

public final class PlayServicesDialogs {

  /**
   * @return true if the resolution intent was started, false otherwise.
   */
  public static boolean showResolutionError(
      Activity activity,
      com.google.android.gms.common.api.GoogleApiClient mGoogleApiClient,
      ConnectionResult mConnectionResult,
      String message) {
    // If this check fails, a dialog for its error code is shown and false returned; no intent is
    // started.
    if (!mConnectionResult.hasResolution()) {
      int googlePlayServicesErrorCode = mConnectionResult.getErrorCode();
      int connectionFailedRequestCode = 3333;
      // GoogleApiAvailability provides a dialog tailored to the error code. When it returns null,
      // the plain AlertDialog built from message is shown instead.
      Dialog dialog =
          com.google.android.gms.common.GoogleApiAvailability.getInstance().getErrorDialog(
              activity, googlePlayServicesErrorCode, connectionFailedRequestCode);
      if (dialog != null) {
        dialog.show();
      } else {
        Dialog errorDialog = createErrorDialog(activity, message);
        errorDialog.show();
      }
      return false;
    }
    try {
      if (mConnectionResult.hasResolution()) {
        int connectionFailedRequestCode = 3333;
        // The outcome comes back to the activity's onActivityResult under code 3333. The null
        // fill-in intent and the zero flags send the resolution intent unchanged.
        activity.startIntentSenderForResult(
            mConnectionResult.getResolution().getIntentSender(), connectionFailedRequestCode, null, 0, 0, 0);
      }
      return true;
    } catch (IntentSender.SendIntentException e) {
      // If the pending intent can no longer be sent, the client tries to connect again and the
      // method returns false.
      mGoogleApiClient.connect();
    }
    return false;
  }

  public static Dialog createErrorDialog(Activity activity, String message) {
    return new AlertDialog.Builder(activity)
        .setMessage(message)
        .setNeutralButton(android.R.string.ok, null)
        .create();
  }
}
