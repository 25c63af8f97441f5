// Stand-in for the Facebook SDK's LoginManager: logs in a LOCAL ACCOUNT that a run or test sets
// beforehand with setLocalAccount (stubs/, see README). No login screen is started: on the main
// looper the login completes (AccessToken and Profile set) and its result goes, as an activity result
// under the login request code, through the CallbackManager given to registerCallback, to the
// registered FacebookCallback (onSuccess; onCancel when no local account is set).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class LoginManager {
    /** The request code the real SDK uses for login results. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    // ---- The local account (stand-in test hook) ----
    private static final class LocalAccount {
        final String id;
        final String name;
        final Set<String> granted;
        final Set<String> declined;
        final String friendsJson;
        final boolean profileLater;

        LocalAccount(String id, String name, Collection<String> granted, Collection<String> declined,
                     String friendsJson, boolean profileLater) {
            this.id = id;
            this.name = name;
            this.granted = new HashSet<>(granted);
            this.declined = new HashSet<>(declined);
            this.friendsJson = friendsJson;
            this.profileLater = profileLater;
        }
    }

    private static LocalAccount localAccount;

    /**
     * Stand-in hook: the account the next login signs in. A requested permission is granted when it
     * is in grantedPermissions, otherwise it is declined. friendsJson is what the "my friends" graph
     * request answers (a JSON array of {"id","name"}; malformed text is handed on as is).
     */
    public static void setLocalAccount(String id, String name, Collection<String> grantedPermissions,
                                       Collection<String> declinedPermissions, String friendsJson) {
        setLocalAccount(id, name, grantedPermissions, declinedPermissions, friendsJson, false);
    }

    /** Same, and with profileLater the Profile arrives on the main looper after the login result. */
    public static void setLocalAccount(String id, String name, Collection<String> grantedPermissions,
                                       Collection<String> declinedPermissions, String friendsJson,
                                       boolean profileLater) {
        localAccount = new LocalAccount(id, name, grantedPermissions, declinedPermissions, friendsJson, profileLater);
    }

    /** Stand-in hook: forgets the local account and signs out (no token, no profile). */
    public static void clearLocalAccount() {
        localAccount = null;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** The friends JSON of the local account with this id, or null (used by the stand-in GraphRequest). */
    public static String friendsJsonOf(String userId) {
        LocalAccount account = localAccount;
        return account != null && account.id.equals(userId) ? account.friendsJson : null;
    }

    // ---- SDK API ----
    private CallbackManager callbackManager;
    private LoginResult pendingResult;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                LoginResult result = pendingResult;
                pendingResult = null;
                if (resultCode == Activity.RESULT_OK && result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Set<String> requested = new HashSet<>(permissions);
        final CallbackManager target = callbackManager;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                final LocalAccount account = localAccount;
                if (account == null) {
                    pendingResult = null;
                    if (target != null) {
                        target.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
                    }
                    return;
                }
                Set<String> recentlyGranted = new HashSet<>();
                Set<String> declined = new HashSet<>(account.declined);
                for (String permission : requested) {
                    if (account.granted.contains(permission)) {
                        recentlyGranted.add(permission);
                    } else {
                        declined.add(permission);
                    }
                }
                Set<String> granted = new HashSet<>(account.granted);
                granted.removeAll(declined);
                AccessToken.setCurrentAccessToken(new AccessToken(account.id, granted, declined,
                        new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60))));
                final Profile profile = new Profile(account.id, account.name);
                if (!account.profileLater) {
                    Profile.setCurrentProfile(profile);
                }
                pendingResult = new LoginResult(recentlyGranted);
                if (target != null) {
                    target.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, null);
                }
                if (account.profileLater) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Profile.setCurrentProfile(profile);
                        }
                    });
                }
            }
        });
    }
}
