// Stand-in for Firebase's FirebaseInstanceId: the messaging token is made on the device (a random
// UUID) the first time it is asked for and kept in the app's SharedPreferences (stubs/, see README).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS_NAME = "com.google.firebase.iid.stand_in";
    private static final String TOKEN_KEY = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                token = "stand-in-" + UUID.randomUUID();
                prefs.edit().putString(TOKEN_KEY, token).commit();
            }
            return token;
        }
    }
}
