// Stand-in for Play Games' Achievements: steps and unlocks kept in the in-memory StandInGameServer
// (stubs/, see README).
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.StandInGameServer;

public final class Achievements {
    public Achievements() {
    }

    /** Adds one step to an incremental achievement. */
    public void increment(GoogleApiClient apiClient, String id) {
        StandInGameServer.checkConnected(apiClient);
        StandInGameServer.incrementAchievement(id);
    }

    public void unlock(GoogleApiClient apiClient, String id) {
        StandInGameServer.checkConnected(apiClient);
        StandInGameServer.unlockAchievement(id);
    }
}
