// Stand-in for Play Games' Leaderboards: scores go to the in-memory StandInGameServer, which keeps
// each player's best score per leaderboard (stubs/, see README).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.StandInGameServer;

public final class Leaderboards {

    public interface LoadPlayerScoreResult extends Result {
        /** The current player's score, or null when they have none on this leaderboard. */
        LeaderboardScore getScore();
    }

    public Leaderboards() {
    }

    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        StandInGameServer.checkConnected(apiClient);
        StandInGameServer.submitScore(leaderboardId, score);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient apiClient, String leaderboardId) {
        return StandInGameServer.whenConnected(apiClient, () -> {
            Long best = StandInGameServer.getBestScore(leaderboardId);
            final LeaderboardScore score = best == null ? null : new LeaderboardScore(best);
            return new LoadPlayerScoreResult() {
                @Override
                public LeaderboardScore getScore() {
                    return score;
                }

                @Override
                public Status getStatus() {
                    return new Status(0);
                }
            };
        });
    }
}
