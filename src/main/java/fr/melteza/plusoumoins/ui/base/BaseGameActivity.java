package fr.melteza.plusoumoins.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import timber.log.Timber;

import fr.melteza.plusoumoins.R;
import fr.melteza.plusoumoins.feature.PlayServicesDialogs;

/**
 * Extends Activity providing an instance of GoogleApiClient
 * to connect to Google Play Services for using Google Games APIs
 */
public class BaseGameActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    protected GoogleApiClient googleApiClient;
    private SharedPreferences prefs;
    /**
     * True while a sign-in resolution is under way; onConnectionFailed ignores later failures
     * while it is set, and only a result with request code 3333 clears it.
     */
    private boolean resolving = false;

    /**
     * Instanciate the GoogleApiClient
     * in order to to use Google Games APIs
     *
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        GoogleApiClient.Builder builder = new GoogleApiClient
                .Builder(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .setViewForPopups(findViewById(android.R.id.content));

        googleApiClient = builder.build();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        googleApiClient.unregisterConnectionCallbacks(this);
        googleApiClient.unregisterConnectionFailedListener(this);
    }

    /**
     * Connect to the game service by using the GoogleApiClient
     * only if the user hasn't declined the login
     *
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        // A declined login persists across launches, so no connection is attempted here until a
        // RESULT_OK sign-in result sets the preference back to false.
        if (!prefs.getBoolean("login_declined", false)) {
            googleApiClient.connect();
        }
    }

    /**
     * Disconnect from the game services
     *
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Catch the login return from Google Play Services Game Services
     *
     * @param requestCode The request code of the login Intent
     * @param resultCode The return from the login returned by Games Play Services
     * @param intent The result intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 3333 is handled; results for any other code are left to the superclass
        // call above.
        if (requestCode == 3333) {
            resolving = false;
            // RESULT_OK clears the declined flag and connects again at once; RESULT_CANCELED sets
            // it, which stops onStart from connecting on later starts.
            if (resultCode == Activity.RESULT_OK) {
                // User has signed in
                setLoginDeclined(false);
                googleApiClient.connect();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User has declined the login
                setLoginDeclined(true);
            } else {
                // There is an error ?
                Log.d("BaseGameUtils", "showActivityResultError >> "+resultCode);
                Dialog errorDialog = null;

                // Three result codes get their own message; every other code goes to the default
                // branch, which shows signin_other_error when no dialog comes back.
                switch (resultCode) {
                    case 10003:
                        errorDialog = PlayServicesDialogs.createErrorDialog(
                                this, getString(R.string.license_failed));
                        break;
                    case 10004:
                        errorDialog = PlayServicesDialogs.createErrorDialog(
                                this,getString(R.string.app_misconfigured));
                        break;
                    case 10002:
                        errorDialog = PlayServicesDialogs.createErrorDialog(this,
                                getString(R.string.sign_in_failed));
                        break;
                    default:
                        // No match found.
                        // Call the standard API to get the corresponding error dialog
                        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                        errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, requestCode,
                                null);
                        if (errorDialog == null) {
                            // No standard dialog found
                            // Build a fallback Dialog!
                            Log.e("BaseGamesUtils",
                                    "No standard error dialog available. Making fallback dialog.");
                            errorDialog = PlayServicesDialogs.createErrorDialog(
                                    this, getString(R.string.signin_other_error));
                        }
                }

                errorDialog.show();
            }
        }
    }

    /**
     * Handles an error when connecting to Google Play Services Game Services
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.d("onConnectionFailed : %s", connectionResult.getErrorMessage());
        if (resolving) {
            Timber.d("already resolving");
            return;
        }
        // resolving becomes true only when showResolutionError returns true; a false return lets
        // the next failure try again.
        resolving = PlayServicesDialogs.showResolutionError(this, googleApiClient, connectionResult,
                getString(R.string.signin_other_error));
    }

    /**
     * Log that the GoogleApiClient has connected
     */
    @Override
    public void onConnected(Bundle bundle) {
        Timber.d("onConnected");
    }

    /**
     * Log that the GoogleApiClient connection has been suspended
     */
    @Override
    public final void onConnectionSuspended(int i) {
        Timber.d("onConnectionSuspended");
    }

    /**
     * Set the "login declined" Preference to the value
     *
     * @param arg The boolean value
     */
    private void setLoginDeclined(boolean arg) {
        // apply() updates the in-memory value at once and writes to disk in the background, so the
        // next getBoolean in onStart already sees it.
        prefs.edit().putBoolean("login_declined", arg).apply();
    }
}
