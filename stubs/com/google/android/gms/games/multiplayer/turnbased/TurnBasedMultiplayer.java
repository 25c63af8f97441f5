// Stand-in for Play Games' TurnBasedMultiplayer: turn-based matches played on the in-memory
// StandInGameServer. The opponent picker and inbox are stand-in screens: their intents open
// nothing; the run or test hands the result back itself (StandInGameServer.selectOpponentsResult /
// inboxResult) (stubs/, see README).
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.StandInGameServer;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.List;

public final class TurnBasedMultiplayer {

    public interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public TurnBasedMultiplayer() {
    }

    /**
     * Takes only the client here; the real getSelectOpponentsIntent also takes the minimum and
     * maximum number of opponents the player may pick.
     */
    public Intent getSelectOpponentsIntent(GoogleApiClient apiClient) {
        StandInGameServer.checkConnected(apiClient);
        return new Intent(StandInGameServer.ACTION_SELECT_OPPONENTS);
    }

    public Intent getInboxIntent(GoogleApiClient apiClient) {
        StandInGameServer.checkConnected(apiClient);
        return new Intent(StandInGameServer.ACTION_SHOW_INBOX);
    }

    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient apiClient, TurnBasedMatchConfig config) {
        return StandInGameServer.whenConnected(apiClient, () -> {
            final TurnBasedMatch match = StandInGameServer.createMatch(config);
            return new InitiateMatchResult() {
                @Override
                public TurnBasedMatch getMatch() {
                    return match;
                }

                @Override
                public Status getStatus() {
                    // In this stub, createMatch always reports status code 0, which Play services
                    // reads as success; the real call can return a failure status, for example
                    // when the network is down.
                    return new Status(0);
                }
            };
        });
    }

    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient apiClient, String matchId,
            byte[] matchData, String pendingParticipantId) {
        return StandInGameServer.whenConnected(apiClient,
                () -> updateResult(StandInGameServer.takeTurn(matchId, matchData, pendingParticipantId), matchId));
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient apiClient, String matchId,
            byte[] matchData, List<ParticipantResult> results) {
        return StandInGameServer.whenConnected(apiClient,
                () -> updateResult(StandInGameServer.finishMatch(matchId, matchData, results), matchId));
    }

    private static UpdateMatchResult updateResult(final int statusCode, String matchId) {
        final TurnBasedMatch match = StandInGameServer.getMatch(matchId);
        return new UpdateMatchResult() {
            @Override
            public TurnBasedMatch getMatch() {
                return match;
            }

            @Override
            public Status getStatus() {
                return new Status(statusCode);
            }
        };
    }
}
