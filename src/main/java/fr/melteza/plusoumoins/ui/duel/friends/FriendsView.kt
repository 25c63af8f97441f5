/*
 * Callbacks the presenter uses to deliver loaded friends and to end the refresh indicator.
 */
package fr.melteza.plusoumoins.ui.duel.friends

import fr.melteza.plusoumoins.data.model.FacebookFriend
import fr.melteza.plusoumoins.ui.base.GameScreen

interface FriendsView : GameScreen {
  fun showFriends(friends: List<FacebookFriend>)

  fun hideRefresh()
}
