package fr.melteza.plusoumoins.ui.base;

/**
 * Base of the screen interfaces
 */
public interface GameScreen {
}
