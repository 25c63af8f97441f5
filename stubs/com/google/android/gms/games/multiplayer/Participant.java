// Stand-in for Play Games' Participant: one player's seat in a match (stubs/, see README).
package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * In Play Games, Participant is an interface with more getters, such as the participant's status
 * and Player. Here it is a plain value class that holds only the ids, display name and icon, and
 * it parcels them as four strings.
 */
public final class Participant implements Parcelable {
    private final String participantId;
    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;

    /** Stand-in only: made by the StandInGameServer. */
    public Participant(String participantId, String playerId, String displayName, Uri iconImageUri) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }

    /** Stand-in only: the player sitting in this seat. */
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(participantId);
        dest.writeString(playerId);
        dest.writeString(displayName);
        dest.writeString(iconImageUri == null ? null : iconImageUri.toString());
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            String participantId = in.readString();
            String playerId = in.readString();
            String displayName = in.readString();
            String icon = in.readString();
            return new Participant(participantId, playerId, displayName, icon == null ? null : Uri.parse(icon));
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
