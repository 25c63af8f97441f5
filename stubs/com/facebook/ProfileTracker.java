// Stand-in for the Facebook SDK's ProfileTracker: tracks from construction until stopTracking(),
// told by Profile.setCurrentProfile of each change (stubs/, see README).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> TRACKERS = new ArrayList<>();

    public ProfileTracker() {
        TRACKERS.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        TRACKERS.remove(this);
    }

    static void notifyTrackers(Profile oldProfile, Profile currentProfile) {
        // A copy, since a tracker may stop tracking (or a new one start) from its callback.
        for (ProfileTracker tracker : new ArrayList<>(TRACKERS)) {
            if (TRACKERS.contains(tracker)) {
                tracker.onCurrentProfileChanged(oldProfile, currentProfile);
            }
        }
    }
}
