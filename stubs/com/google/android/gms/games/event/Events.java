// Stand-in for Play Games' Events: event counts kept in the in-memory StandInGameServer
// (stubs/, see README).
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.StandInGameServer;

public final class Events {
    public Events() {
    }

    public void increment(GoogleApiClient apiClient, String eventId) {
        StandInGameServer.checkConnected(apiClient);
        StandInGameServer.incrementEvent(eventId);
    }
}
