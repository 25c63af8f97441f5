/*
 * Lists the duels held in the store's duels list. Each row shows player1's picture, the time since
 * creation and a play button. Rows read that list at bind time, so a redraw needs no data passed
 * in. Tapping play opens the game screen for that row's duel.
 */
package fr.melteza.plusoumoins.ui.duel.list.section

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.Duel
import fr.melteza.plusoumoins.data.model.GameMode
import fr.melteza.plusoumoins.feature.TimeAgoFormatter
import fr.melteza.plusoumoins.ui.game.GameActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class MyTurnSection(
        private val context: Context,
        private val dataManager: DataManager
) : StatelessSection(R.layout.section_header_my_turn, R.layout.section_item_duel_my_turn) {

    private val sectionName = "MyTurnSection"

    /**
     * Read on every call, so the row count and items follow the store after the presenter replaces
     * its contents.
     */
    private val duels: List<Duel>
        get() = dataManager.dataStore.duels

    override fun getContentItemsTotal(): Int {
        return duels.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = MyTurnViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as MyTurnViewHolder
        val duel = duels[position]

        // Even positions within this section get the grey overlay and odd ones stay transparent.
        // Both are set explicitly because row views are recycled.
        if (position % 2 == 0) {
            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_overlay))
        } else {
            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }

        Picasso.with(context)
                .load(context.getString(R.string.duel_facebook_picture, duel.player1))
                .into(itemHolder.picture)

        val timeAgo = TimeAgoFormatter.format(duel.created_at)
        val createdAtText = timeAgo?.let { context.getString(R.string.duel_period_since_creation, it) } ?: context.getString(R.string.duel_period_recently_created)
        itemHolder.dateView.text = createdAtText

        // Set on every bind, replacing the listener of a recycled row, so a tap always opens the
        // duel that was bound last to that row.
        itemHolder.playButton.setOnClickListener {
            val intent = Intent(context, GameActivity::class.java)
            intent.putExtra("duel", duel)
            // The game mode is fixed to GOOGLE_SEARCHES for every duel started from this list.
            intent.putExtra("game_mode", GameMode.GOOGLE_SEARCHES)
            context.startActivity(intent)
        }
    }

    private class MyTurnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val picture: ImageView = itemView.findViewById(R.id.picture)
        val dateView: TextView = itemView.findViewById(R.id.date)
        val playButton: Button = itemView.findViewById(R.id.play_button)
    }
}
