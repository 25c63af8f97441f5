/*
 * Fetches the current user's friends from the Facebook Graph API and passes them to the attached
 * view. The callback runs after the request finishes, so it reaches the view through the nullable
 * view property. A null array skips showFriends, but hideRefresh is called in both cases.
 */
package fr.melteza.plusoumoins.ui.duel.friends

import android.content.Context
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import timber.log.Timber
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.FacebookFriend
import fr.melteza.plusoumoins.ui.base.BasePresenter
import org.json.JSONArray

class FriendsPresenter(private val context: Context,
                       private val dataManager: DataManager) :
  BasePresenter<FriendsView>() {

  fun loadFriends() {
    GraphRequest.newMyFriendsRequest(
      AccessToken.getCurrentAccessToken()) { array, response ->
      if (array != null) {
        view?.showFriends(parseFriends(array))
      }

      view?.hideRefresh()
    }.executeAsync()
  }

  companion object {

    /**
     * Turns the JSON array back into text so that Gson can map it to FacebookFriend objects.
     * Malformed JSON is logged and yields an empty list, which then clears the list the view
     * shows.
     */
    private fun parseFriends(array: JSONArray): List<FacebookFriend> {
      val listType = object :
        TypeToken<List<FacebookFriend>>() {

      }.type
      try {
        val friendString = array.toString()
        return Gson().fromJson(friendString, listType)
      } catch (e: JsonSyntaxException) {
        Timber.e(e)
        return emptyList()
      }

    }
  }
}
