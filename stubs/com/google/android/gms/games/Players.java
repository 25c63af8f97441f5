// Stand-in for Play Games' Players: the signed-in player of the in-memory StandInGameServer
// (stubs/, see README).
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
    Players() {
    }

    public String getCurrentPlayerId(GoogleApiClient apiClient) {
        StandInGameServer.checkConnected(apiClient);
        return StandInGameServer.getCurrentPlayerId();
    }
}
