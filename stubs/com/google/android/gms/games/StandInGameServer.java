// Stand-in only (no such class in Play Games): the in-memory game server behind the Play Games
// stand-ins (stubs/, see README). One process-wide store of players, turn-based matches,
// leaderboard scores, events and achievements. The public static methods near the top are the
// entry points for a run or test: choose the signed-in player, add other players, hand back the
// results of the opponent picker / inbox screens, read what the app reported.
package com.google.android.gms.games;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public final class StandInGameServer {
    /** Actions of the stand-in opponent picker and inbox intents (no activity answers them). */
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS_TURN_BASED";
    public static final String ACTION_SHOW_INBOX = "com.google.android.gms.games.SHOW_MULTIPLAYER_INBOX";

    private static final int STATUS_OK = 0;
    private static final int STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE = 6500;
    private static final int STATUS_MATCH_ERROR_INACTIVE_MATCH = 6501;
    private static final int STATUS_MATCH_NOT_FOUND = 6506;

    private static final String DEFAULT_PLAYER_ID = "local_player";

    private static final class Player {
        final String id;
        final String displayName;
        final Uri iconImageUri;

        Player(String id, String displayName, Uri iconImageUri) {
            this.id = id;
            this.displayName = displayName;
            this.iconImageUri = iconImageUri;
        }
    }

    private static final class MatchRecord {
        final String matchId;
        final List<Participant> participants = new ArrayList<>();
        byte[] data;
        String pendingParticipantId;
        int status;
        int availableAutoMatchSlots;
        List<ParticipantResult> results = new ArrayList<>();

        MatchRecord(String matchId) {
            this.matchId = matchId;
        }

        String playerOf(String participantId) {
            for (Participant participant : participants) {
                if (participant.getParticipantId().equals(participantId)) {
                    return participant.getPlayerId();
                }
            }
            return null;
        }

        String participantOf(String playerId) {
            for (Participant participant : participants) {
                if (participant.getPlayerId().equals(playerId)) {
                    return participant.getParticipantId();
                }
            }
            return null;
        }

        void seat(Player player) {
            participants.add(new Participant("p_" + (participants.size() + 1), player.id,
                    player.displayName, player.iconImageUri));
        }
    }

    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final Map<String, MatchRecord> matches = new LinkedHashMap<>();
    private static final Map<String, Map<String, Long>> bestScores = new HashMap<>();
    private static final Map<String, Map<String, Integer>> eventCounts = new HashMap<>();
    private static final Map<String, Map<String, Integer>> achievementSteps = new HashMap<>();
    private static final Map<String, Set<String>> unlockedAchievements = new HashMap<>();
    private static String currentPlayerId;
    private static int nextMatchNumber;

    static {
        reset();
    }

    private StandInGameServer() {
    }

    // ----- Entry points for a run or test -----

    /** Forgets everything; the signed-in player is again "local_player". */
    public static synchronized void reset() {
        players.clear();
        matches.clear();
        bestScores.clear();
        eventCounts.clear();
        achievementSteps.clear();
        unlockedAchievements.clear();
        nextMatchNumber = 1;
        setCurrentPlayer(DEFAULT_PLAYER_ID, "Me", null);
    }

    /** Signs in this player (added to the known players when new). */
    public static synchronized void setCurrentPlayer(String playerId, String displayName, Uri iconImageUri) {
        addPlayer(playerId, displayName, iconImageUri);
        currentPlayerId = playerId;
    }

    /** Makes another player known: an invitee's name and picture, or someone to auto-match with. */
    public static synchronized void addPlayer(String playerId, String displayName, Uri iconImageUri) {
        players.put(playerId, new Player(playerId, displayName, iconImageUri));
    }

    public static synchronized String getCurrentPlayerId() {
        return currentPlayerId;
    }

    /** The opponent picker's answer: the chosen players and the auto-match seats asked. */
    public static Intent selectOpponentsResult(ArrayList<String> playerIds, int minAutoMatchPlayers,
            int maxAutoMatchPlayers) {
        return new Intent()
                .putStringArrayListExtra("players", playerIds)
                .putExtra("min_automatch_players", minAutoMatchPlayers)
                .putExtra("max_automatch_players", maxAutoMatchPlayers);
    }

    /** The inbox's answer: the match the player opened, as the current player sees it. */
    public static Intent inboxResult(String matchId) {
        return new Intent().putExtra("turn_based_match", getMatch(matchId));
    }

    /** The match as the current player sees it now, or null when there is no such match. */
    public static synchronized TurnBasedMatch getMatch(String matchId) {
        MatchRecord record = matches.get(matchId);
        if (record == null) {
            return null;
        }
        int turnStatus;
        if (record.status == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
            turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
        } else if (record.pendingParticipantId != null
                && currentPlayerId.equals(record.playerOf(record.pendingParticipantId))) {
            turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
        } else {
            turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        }
        return new TurnBasedMatch(record.matchId, record.data, record.participants,
                record.pendingParticipantId, record.status, turnStatus, record.availableAutoMatchSlots);
    }

    /** Ids of all matches, oldest first. */
    public static synchronized List<String> getMatchIds() {
        return new ArrayList<>(matches.keySet());
    }

    /** The results given when the match was finished (empty before). */
    public static synchronized List<ParticipantResult> getMatchResults(String matchId) {
        MatchRecord record = matches.get(matchId);
        return record == null ? new ArrayList<ParticipantResult>() : new ArrayList<>(record.results);
    }

    /** The current player's best score on a leaderboard, or null when none was submitted. */
    public static synchronized Long getBestScore(String leaderboardId) {
        return mapOf(bestScores).get(leaderboardId);
    }

    public static synchronized int getEventCount(String eventId) {
        Integer count = mapOf(eventCounts).get(eventId);
        return count == null ? 0 : count;
    }

    public static synchronized int getAchievementSteps(String achievementId) {
        Integer steps = mapOf(achievementSteps).get(achievementId);
        return steps == null ? 0 : steps;
    }

    public static synchronized boolean isAchievementUnlocked(String achievementId) {
        Set<String> unlocked = unlockedAchievements.get(currentPlayerId);
        return unlocked != null && unlocked.contains(achievementId);
    }

    // ----- Used by the Play Games stand-ins -----

    public static void checkConnected(GoogleApiClient apiClient) {
        if (!apiClient.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /**
     * A call giving a PendingResult: it runs at once on a connected client; on a connecting one it
     * waits for the connection, as Play services queues it; a disconnected client refuses it.
     */
    public static <R extends Result> PendingResult<R> whenConnected(GoogleApiClient apiClient, Supplier<R> call) {
        if (apiClient.isConnecting()) {
            PendingResult<R> pending = new PendingResult<>();
            apiClient.runWhenConnected(() -> pending.setResult(call.get()));
            return pending;
        }
        checkConnected(apiClient);
        return new PendingResult<>(call.get());
    }

    public static synchronized void submitScore(String leaderboardId, long score) {
        Map<String, Long> scores = mapOf(bestScores);
        Long best = scores.get(leaderboardId);
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
    }

    public static synchronized void incrementEvent(String eventId) {
        Map<String, Integer> counts = mapOf(eventCounts);
        counts.put(eventId, getEventCount(eventId) + 1);
    }

    public static synchronized void incrementAchievement(String achievementId) {
        Map<String, Integer> steps = mapOf(achievementSteps);
        steps.put(achievementId, getAchievementSteps(achievementId) + 1);
    }

    public static synchronized void unlockAchievement(String achievementId) {
        Set<String> unlocked = unlockedAchievements.get(currentPlayerId);
        if (unlocked == null) {
            unlocked = new HashSet<>();
            unlockedAchievements.put(currentPlayerId, unlocked);
        }
        unlocked.add(achievementId);
    }

    /** A new match: the current player first, then the invitees; it is the current player's turn. */
    public static synchronized TurnBasedMatch createMatch(TurnBasedMatchConfig config) {
        MatchRecord record = new MatchRecord("match_" + nextMatchNumber++);
        record.seat(players.get(currentPlayerId));
        for (String playerId : config.getInvitedPlayerIds()) {
            Player player = players.get(playerId);
            record.seat(player != null ? player : new Player(playerId, playerId, null));
        }
        if (config.getAutoMatchCriteria() != null) {
            record.availableAutoMatchSlots = config.getAutoMatchCriteria().getInt("max_automatch_players", 0);
        }
        record.status = record.availableAutoMatchSlots > 0
                ? TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING : TurnBasedMatch.MATCH_STATUS_ACTIVE;
        record.pendingParticipantId = record.participantOf(currentPlayerId);
        matches.put(record.matchId, record);
        return getMatch(record.matchId);
    }

    /**
     * Stores the data and passes the turn. A null pending participant hands the turn to an
     * auto-matched player: the first known player not yet in the match, or nobody yet if none.
     */
    public static synchronized int takeTurn(String matchId, byte[] data, String pendingParticipantId) {
        MatchRecord record = matches.get(matchId);
        int check = checkMyTurn(record);
        if (check != STATUS_OK) {
            return check;
        }
        if (pendingParticipantId != null && record.playerOf(pendingParticipantId) == null) {
            return STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        record.data = data == null ? null : data.clone();
        if (pendingParticipantId == null && record.availableAutoMatchSlots > 0) {
            for (Player player : players.values()) {
                if (record.participantOf(player.id) == null) {
                    record.seat(player);
                    record.availableAutoMatchSlots--;
                    pendingParticipantId = record.participantOf(player.id);
                    break;
                }
            }
            if (record.availableAutoMatchSlots == 0) {
                record.status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
            }
        }
        record.pendingParticipantId = pendingParticipantId;
        return STATUS_OK;
    }

    /** Stores the final data and results; the match is complete. */
    public static synchronized int finishMatch(String matchId, byte[] data, List<ParticipantResult> results) {
        MatchRecord record = matches.get(matchId);
        int check = checkMyTurn(record);
        if (check != STATUS_OK) {
            return check;
        }
        record.data = data == null ? null : data.clone();
        record.results = new ArrayList<>(results);
        record.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        record.pendingParticipantId = null;
        return STATUS_OK;
    }

    private static int checkMyTurn(MatchRecord record) {
        if (record == null) {
            return STATUS_MATCH_NOT_FOUND;
        }
        if (record.status == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
            return STATUS_MATCH_ERROR_INACTIVE_MATCH;
        }
        if (record.pendingParticipantId == null
                || !currentPlayerId.equals(record.playerOf(record.pendingParticipantId))) {
            return STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        return STATUS_OK;
    }

    private static <V> Map<String, V> mapOf(Map<String, Map<String, V>> perPlayer) {
        Map<String, V> map = perPlayer.get(currentPlayerId);
        if (map == null) {
            map = new HashMap<>();
            perPlayer.put(currentPlayerId, map);
        }
        return map;
    }
}
