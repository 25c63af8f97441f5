/*
 * Holds three int tables, each indexed by a GameMode ordinal, that map four modes to case numbers
 * 1 to 4: GOOGLE_SEARCHES 1, TWITTER_FOLLOWER 2, YOUTUBE_SUBSCRIBERS 3, INSTAGRAM_FOLLOWERS 4. All
 * three tables hold the same mapping. They are filled once, in the static initializer, when the
 * class loads.
 */
package fr.melteza.plusoumoins.ui.game;

import fr.melteza.plusoumoins.data.model.GameMode;

/**
 * Switch tables mapping the game modes to their case indexes
 */
public final class GameModeSwitchMap {
    /**
     * Sized to the number of GameMode constants so that any ordinal is a valid index; a constant
     * that is not assigned here reads 0, which matches no case number.
     */
    public static final int[] $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode = new int[GameMode.values().length];
    public static final int[] $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$;
    public static final int[] $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$$;

    static {
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode[GameMode.GOOGLE_SEARCHES.ordinal()] = 1;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode[GameMode.TWITTER_FOLLOWER.ordinal()] = 2;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode[GameMode.YOUTUBE_SUBSCRIBERS.ordinal()] = 3;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode[GameMode.INSTAGRAM_FOLLOWERS.ordinal()] = 4;
        // The second and third tables are created inside the static block, after the first one is
        // filled, and receive the same values.
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$ = new int[GameMode.values().length];
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$[GameMode.GOOGLE_SEARCHES.ordinal()] = 1;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$[GameMode.TWITTER_FOLLOWER.ordinal()] = 2;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$[GameMode.YOUTUBE_SUBSCRIBERS.ordinal()] = 3;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$[GameMode.INSTAGRAM_FOLLOWERS.ordinal()] = 4;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$$ = new int[GameMode.values().length];
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$$[GameMode.GOOGLE_SEARCHES.ordinal()] = 1;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$$[GameMode.TWITTER_FOLLOWER.ordinal()] = 2;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$$[GameMode.YOUTUBE_SUBSCRIBERS.ordinal()] = 3;
        $SwitchMap$fr$melteza$plusoumoins$data$model$GameMode$$[GameMode.INSTAGRAM_FOLLOWERS.ordinal()] = 4;
    }
}
