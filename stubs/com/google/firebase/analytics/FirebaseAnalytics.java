// Stand-in for Firebase Analytics: the screens and events reported are kept in memory, there being no analytics
// server here (stubs/, see README).
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> screens = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** A null class override reports the activity's own class name. */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        synchronized (screens) {
            screens.add(screenName + " (" + screenClass + ")");
        }
    }

    /** Keeps the event as "name {params}". */
    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(params == null ? name : name + " " + params.toString().replaceFirst("^Bundle\\[", "{").replaceFirst("]$", "}"));
        }
    }

    /** Stand-in only: the events logged so far, for a test. */
    public List<String> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Stand-in only: the screens reported so far, "name (class)", for a test. */
    public List<String> getReportedScreens() {
        synchronized (screens) {
            return new ArrayList<>(screens);
        }
    }
}
