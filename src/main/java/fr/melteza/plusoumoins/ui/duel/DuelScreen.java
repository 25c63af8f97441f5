package fr.melteza.plusoumoins.ui.duel;

import fr.melteza.plusoumoins.ui.base.GameScreen;

/**
 * Screen of a duel
 */
public interface DuelScreen extends GameScreen {
}
