/*
 * Fragment-level injector contract, obtained from ActivityComponent.duelFragmentComponent; it
 * fills the @Inject fields of FriendsFragment, DuelListFragment and SettingsFragment.
 */
package fr.melteza.plusoumoins.di.component;

import fr.melteza.plusoumoins.ui.duel.friends.FriendsFragment;
import fr.melteza.plusoumoins.ui.duel.list.DuelListFragment;
import fr.melteza.plusoumoins.ui.settings.SettingsFragment;

/**
 * Injector of one fragment, built by ActivityComponent.duelFragmentComponent.
 */
public interface FragmentComponent {
    void injectFriendsFragment(FriendsFragment friendsFragment);

    void injectDuelFragment(DuelListFragment duelFragment);

    void injectSettingsFragment(SettingsFragment settingsFragment);
}
