// Stand-in for the Facebook SDK's AppEventsLogger: logged events are kept in memory, in order,
// readable with loggedEvents() (stubs/, see README).
package com.facebook.appevents;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppEventsLogger {
    private static final List<String> LOGGED_EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        LOGGED_EVENTS.add(eventName);
    }

    /** Stand-in hook: the names of the events logged so far by every logger. */
    public static List<String> loggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(LOGGED_EVENTS));
    }
}
