/*
 * Receives instance id token refreshes and forwards the new token, paired with the current
 * Facebook id, to the backend through the injected repository's dispatcher. Injection happens in
 * onCreate, before any refresh callback reads repository.
 */
package fr.melteza.plusoumoins.service;

import android.text.TextUtils;

import com.facebook.Profile;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

import fr.melteza.plusoumoins.App;
import fr.melteza.plusoumoins.data.DataManager;

import javax.inject.Inject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

  @Inject
  public DataManager repository;

  @Override
  public void onCreate() {
    super.onCreate();
    ((App) getApplication()).component().injectInstanceIdService(this);
  }

  /**
   * Sends the instance id value together with the current Facebook id, if any.
   */
  @Override
  public final void onTokenRefresh() {
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();

    Profile profile = Profile.getCurrentProfile();
    // With no current profile or an empty id, this method does not send the refreshed token
    // anywhere.
    if (profile != null) {
      String facebookId = profile.getId();
      Timber.d("facebookId = %s", facebookId);
      if (!TextUtils.isEmpty(facebookId)) {
        repository.getDispatcher().sendMessagingToken(facebookId, refreshedToken);
      }
    }
  }
}
