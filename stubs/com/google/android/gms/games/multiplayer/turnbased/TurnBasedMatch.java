// Stand-in for Play Games' TurnBasedMatch: a snapshot of one match of the in-memory
// StandInGameServer as the current player sees it (turn status from their side). Parcelable, since
// the app passes matches in Intents (stubs/, see README).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

public final class TurnBasedMatch implements Parcelable {
    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    /**
     * Only three of Play Games' match statuses exist here; the expired and canceled statuses are
     * absent.
     */
    public static final int MATCH_STATUS_COMPLETE = 2;

    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    /**
     * Play Games' invited turn status is absent, so a match here is only my turn, their turn or
     * complete.
     */
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    private final byte[] data;
    private final ArrayList<Participant> participants;
    private final String pendingParticipantId;
    private final int status;
    private final int turnStatus;
    private final int availableAutoMatchSlots;

    /** Stand-in only: made by the StandInGameServer. */
    public TurnBasedMatch(String matchId, byte[] data, List<Participant> participants,
            String pendingParticipantId, int status, int turnStatus, int availableAutoMatchSlots) {
        this.matchId = matchId;
        this.data = data == null ? null : data.clone();
        this.participants = new ArrayList<>(participants);
        this.pendingParticipantId = pendingParticipantId;
        this.status = status;
        this.turnStatus = turnStatus;
        this.availableAutoMatchSlots = availableAutoMatchSlots;
    }

    public String getMatchId() {
        return matchId;
    }

    /** The game data of the last turn, or null before the first turn was taken. */
    public byte[] getData() {
        return data == null ? null : data.clone();
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    public String getPendingParticipantId() {
        return pendingParticipantId;
    }

    public int getStatus() {
        return status;
    }

    public int getTurnStatus() {
        return turnStatus;
    }

    public int getAvailableAutoMatchSlots() {
        return availableAutoMatchSlots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeByteArray(data);
        dest.writeTypedList(participants);
        dest.writeString(pendingParticipantId);
        dest.writeInt(status);
        dest.writeInt(turnStatus);
        dest.writeInt(availableAutoMatchSlots);
    }

    public static final Creator<TurnBasedMatch> CREATOR = new Creator<TurnBasedMatch>() {
        @Override
        public TurnBasedMatch createFromParcel(Parcel in) {
            String matchId = in.readString();
            byte[] data = in.createByteArray();
            ArrayList<Participant> participants = in.createTypedArrayList(Participant.CREATOR);
            String pendingParticipantId = in.readString();
            int status = in.readInt();
            int turnStatus = in.readInt();
            int slots = in.readInt();
            return new TurnBasedMatch(matchId, data, participants, pendingParticipantId, status, turnStatus, slots);
        }

        @Override
        public TurnBasedMatch[] newArray(int size) {
            return new TurnBasedMatch[size];
        }
    };
}
