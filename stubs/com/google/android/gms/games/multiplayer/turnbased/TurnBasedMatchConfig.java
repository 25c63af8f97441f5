// Stand-in for Play Games' TurnBasedMatchConfig: who is invited to a new match and how many seats
// are left for auto-matching (stubs/, see README).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class TurnBasedMatchConfig {

    public static final class Builder {
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
        private Bundle autoMatchCriteria;

        private Builder() {
        }

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            if (playerIds != null) {
                invitedPlayerIds.addAll(playerIds);
            }
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private final ArrayList<String> invitedPlayerIds;
    private final Bundle autoMatchCriteria;

    private TurnBasedMatchConfig(Builder builder) {
        invitedPlayerIds = new ArrayList<>(builder.invitedPlayerIds);
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    /**
     * Gives a copied List here, unlike the Play Games class, which returns the invited ids as a
     * String array.
     */
    public List<String> getInvitedPlayerIds() {
        return new ArrayList<>(invitedPlayerIds);
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }
}
