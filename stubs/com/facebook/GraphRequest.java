// Stand-in for the Facebook SDK's GraphRequest: the "my friends" request answers, on the main
// looper, with the friends of the local account that the token belongs to (stubs/, see README).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;

public final class GraphRequest {
    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONArrayCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    private void execute() {
        if (accessToken == null || accessToken.isExpired()) {
            callback.onCompleted(null, new GraphResponse(new FacebookException("No valid access token")));
            return;
        }
        String friendsJson = LoginManager.friendsJsonOf(accessToken.getUserId());
        if (friendsJson == null) {
            callback.onCompleted(null, new GraphResponse(new FacebookException("Unknown user " + accessToken.getUserId())));
            return;
        }
        JSONArray friends;
        try {
            friends = new JSONArray(friendsJson);
        } catch (JSONException e) {
            // Malformed friends data: handed on as it is, a single item that is not a friend object.
            friends = new JSONArray();
            friends.put(friendsJson);
        }
        callback.onCompleted(friends, new GraphResponse(null));
    }
}
