package fr.melteza.plusoumoins.ui.duel_gplus;

import fr.melteza.plusoumoins.ui.base.GameScreen;

/**
 * Screen of a duel played through Google Play Games
 */
public interface DuelGplusScreen extends GameScreen {
}
