package fr.melteza.plusoumoins.ui.lost;

import fr.melteza.plusoumoins.data.model.RewardedAdGoal;

/**
 * Switch table mapping the rewarded ad goals to their case indexes
 */
public final class RewardedAdGoalSwitchMap {
    /**
     * Index by ordinal: MORE_POINTS gives 1, CONTINUE_GAME gives 2, and any other goal gives 0.
     */
    public static final int[] $SwitchMap$fr$melteza$plusoumoins$data$model$RewardedAdGoal = new int[RewardedAdGoal.values().length];

    static {
        $SwitchMap$fr$melteza$plusoumoins$data$model$RewardedAdGoal[RewardedAdGoal.MORE_POINTS.ordinal()] = 1;
        $SwitchMap$fr$melteza$plusoumoins$data$model$RewardedAdGoal[RewardedAdGoal.CONTINUE_GAME.ordinal()] = 2;
    }
}
