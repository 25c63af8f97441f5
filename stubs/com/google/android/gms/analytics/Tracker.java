// Stand-in for Google Analytics (gms) Tracker: keeps the hits it sends in memory, each carrying the
// screen name set on the tracker (stubs/, see README).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean exceptionReporting;

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        synchronized (sentHits) {
            sentHits.add(hit);
        }
    }

    /** Stand-in only: the hits sent so far ("&t" hit type, "&cd" screen name), for a test. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
