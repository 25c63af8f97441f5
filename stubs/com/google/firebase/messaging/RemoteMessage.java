// Stand-in for Firebase's RemoteMessage: a message held as the bundle FCM delivers ("from", the data
// keys, "gcm.notification.title" / "gcm.notification.body" for a notification payload)
// (stubs/, see README).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String FROM = "from";
    private static final String TO = "google.to";
    private static final String TITLE = "gcm.notification.title";
    private static final String BODY = "gcm.notification.body";

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            bundle.putString(TO, to);
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        /** Stand-in only: a notification payload, so a test can build a downstream message. */
        public Builder setNotification(String title, String body) {
            bundle.putString(TITLE, title);
            bundle.putString(BODY, body);
            return this;
        }

        /** Stand-in only: the sender, so a test can build a downstream message. */
        public Builder setFrom(String from) {
            bundle.putString(FROM, from);
            return this;
        }

        public RemoteMessage build() {
            Bundle message = new Bundle(bundle);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                message.putString(entry.getKey(), entry.getValue());
            }
            return new RemoteMessage(message);
        }
    }

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    public String getFrom() {
        return bundle.getString(FROM);
    }

    /** The data payload: every key but the sender, addressee and the notification fields. */
    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (key.equals(FROM) || key.equals(TO) || key.startsWith("google.") || key.startsWith("gcm.")
                    || key.equals("collapse_key")) {
                continue;
            }
            Object value = bundle.get(key);
            if (value != null) {
                data.put(key, value.toString());
            }
        }
        return data;
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        if (!bundle.containsKey(TITLE) && !bundle.containsKey(BODY)) {
            return null;
        }
        return new Notification(bundle.getString(TITLE), bundle.getString(BODY));
    }
}
