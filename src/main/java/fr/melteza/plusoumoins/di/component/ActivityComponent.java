/*
 * Activity-level injector contract. Each screen has its own method that fills its @Inject fields:
 * the menu, the game, both duel screens, the game modes, the lost screen, the rules, the settings
 * and Facebook login. duelFragmentComponent builds the child injector for fragments from a
 * FragmentContext module.
 */
package fr.melteza.plusoumoins.di.component;

import fr.melteza.plusoumoins.injection.FragmentContext;
import fr.melteza.plusoumoins.ui.duel.DuelActivity;
import fr.melteza.plusoumoins.ui.duel_gplus.DuelGPlusActivity;
import fr.melteza.plusoumoins.ui.fb_login.FbLoginActivity;
import fr.melteza.plusoumoins.ui.game.GameActivity;
import fr.melteza.plusoumoins.ui.game_mode.GameModeActivity;
import fr.melteza.plusoumoins.ui.lost.LostActivity;
import fr.melteza.plusoumoins.ui.menu.MenuActivity;
import fr.melteza.plusoumoins.ui.rules.RulesActivity;
import fr.melteza.plusoumoins.ui.settings.SettingsActivity;

/**
 * Injector of one activity, built by AppComponentApi.activityComponent.
 */
public interface ActivityComponent {
    FragmentComponent duelFragmentComponent(FragmentContext module);

    /**
     * MenuActivity.onCreate calls this after setContentView and before presenter.attachView,
     * because presenter is a lateinit field and would throw if read before injection.
     */
    void injectMenuActivity(MenuActivity menuActivity);

    void injectGameActivity(GameActivity gameActivity);

    void injectDuelActivity(DuelActivity duelActivity);

    void injectDuelGPlusActivity(DuelGPlusActivity duelGPlusActivity);

    void injectGameModeActivity(GameModeActivity gameModeActivity);

    void injectLostActivity(LostActivity lostActivity);

    void injectRulesActivity(RulesActivity rulesActivity);

    void injectSettingsActivity(SettingsActivity settingsActivity);

    void injectFbLoginActivity(FbLoginActivity fbLoginActivity);
}
