/*
 * Lists Facebook friends, each row showing a profile picture and a name, with a button that can
 * challenge that friend. A click on the button checks the stored duels and the per-friend play
 * counts first. If either check fails, an alert is shown. Otherwise it opens the game activity
 * with a new duel in the Google-searches mode. Callers fill the public friends list, and the
 * holder reads the same list by the row's adapter position.
 */
package fr.melteza.plusoumoins.ui.duel.tabs.friends.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.facebook.Profile
import com.squareup.picasso.Picasso
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.data.model.FacebookFriend
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.ui.game.GameActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.find

class FriendsAdapter (val activity: Activity, val dataManager: DataManager) : RecyclerView.Adapter<RecyclerView.ViewHolder> () {

    /**
     * Filled from outside, so the caller must notify the adapter after changing it.
     */
    val friends: ArrayList<FacebookFriend> = ArrayList()

    override fun onBindViewHolder (holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as FriendViewHolder
        val friend = friends[position]
        // The picture address comes from a formatted string resource that takes the friend's id,
        // and Picasso loads it straight into the row's image with no callback.
        Picasso.with (activity).load (activity.getString (R.string.duel_facebook_picture, friend.id)).into (vh.picture, null)
        vh.name.text = friend.name
    }

    override fun onCreateViewHolder (parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from (parent.context).inflate (R.layout.friend_item, parent, false)
        return FriendViewHolder (itemView)
    }

    override fun getItemCount (): Int {
        return friends.size
    }

    /**
     * Inner, so the click handler can reach the adapter's friends list, activity and data manager.
     */
    inner class FriendViewHolder (v: View): RecyclerView.ViewHolder (v) {
        val picture: ImageView = v.find (R.id.picture)
        val name: TextView = v.find (R.id.name)
        private val duelButton: Button = v.find (R.id.duel_facebook_button)

        init {
            duelButton.setOnClickListener {
                // Looked up at click time through adapterPosition rather than stored at bind time,
                // so a recycled row still acts on the friend it currently shows.
                val id: Long = friends[adapterPosition].id.toLong()
                // Any stored duel whose player1 equals this friend's id blocks a new challenge.
                val containsRequest = dataManager.dataStore.duels.any { it.player1 == id }
                if (containsRequest) {
                    activity.alert (activity.getString (R.string.duel_err_already_challenged_desc), activity.getString (R.string.duel_err_already_challenged_title)) {
                        positiveButton (R.string.close) { }
                    }.show ()
                } else {
                    // A friend with no entry counts as 0. For example, counts of 0, 1 or 2 let the
                    // duel start, while 3 or more show the "too much" alert.
                    val count = dataManager.dataStore.playCounts[id] ?: 0
                    if (count >= 3)
                        activity.alert (activity.getString (R.string.duel_err_too_much_desc), activity.getString (R.string.duel_err_too_much_title)) {
                            positiveButton (R.string.close) { }
                        }.show ()
                    else {
                        // The duel pairs the current Facebook profile id as the first player with
                        // the friend's id as the second, both turned into Longs.
                        val userId = Profile.getCurrentProfile ().id
                        val intent = Intent (activity, GameActivity::class.java)
                        intent.putExtra ("duel", Duel (userId.toLong (), id))
                        intent.putExtra ("game_mode", GameMode.GOOGLE_SEARCHES)
                        activity.startActivity (intent)
                    }
                }
            }
        }
    }
}
