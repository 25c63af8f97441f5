/*
 * Draws the player's pending duels as one section of a sectioned RecyclerView, one row per duel,
 * showing the opponent's picture, the time since creation and a partly hidden score. Both the item
 * count and each bind read dataManager.dataStore.pendingDuels directly through the duels getter,
 * so the section keeps no copy of its own. The holder finds its child views once, and each bind
 * only fills them in.
 */
package fr.melteza.plusoumoins.ui.duel.list.section

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.feature.TimeAgoFormatter
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection
import org.jetbrains.anko.backgroundColor

class WaitingDuelSection(private val context: Context,
                         private val dataManager: DataManager)
  : StatelessSection(R.layout.section_header_waiting,
    R.layout.section_item_duel_waiting) {

  private val sectionTag = "WaitingSection"

  override fun getContentItemsTotal(): Int {
    return duels.size
  }

  override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
    return WaitingViewHolder(view)
  }

  override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder,
                 position: Int) {
    val waitingHolder = holder as WaitingViewHolder
    // position counts within this section's content, so it indexes pendingDuels directly.
    val duel = duels[position]

    // Alternate the row background
    if (position % 2 == 0) {
      waitingHolder.itemView.backgroundColor = ContextCompat.getColor(context, R.color.grey_overlay)
    } else {
      // Odd rows are set to transparent explicitly, because a recycled holder may still carry the
      // grey from an even row such as 0 or 2.
      waitingHolder.itemView.backgroundColor =
        ContextCompat.getColor(context, android.R.color.transparent)
    }

    // The opponent's picture URL is built by inserting duel.player2 into a string resource.
    val profilePictureUrl = context.getString(
      R.string.duel_facebook_picture,
      duel.player2)
    Picasso.with(context)
      .load(profilePictureUrl).into(waitingHolder.pictureView, null)

    val date = TimeAgoFormatter.format(duel.created_at)
    // When TimeAgoFormatter returns null, a generic recently-created text replaces the
    // elapsed-time text.
    val period = if (date != null) {
      context.getString(
        R.string.duel_period_since_creation,
        date)
    } else {
      context.getString(
        R.string.duel_period_recently_created)
    }
    waitingHolder.dateView.text = period
    // player2's score is shown as "?", and only player1_score is displayed as a number.
    waitingHolder.scoreView.text =
      context.getString(R.string.duel_score,
        "?",
        duel.player1_score.toString())
  }

  private val duels: List<Duel>
    get() = dataManager.dataStore.pendingDuels

  private class WaitingViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val pictureView = view.findViewById<View>(R.id.picture) as ImageView

    val dateView = view.findViewById<View>(R.id.date) as TextView

    val scoreView = view.findViewById<View>(R.id.score) as TextView
  }
}
