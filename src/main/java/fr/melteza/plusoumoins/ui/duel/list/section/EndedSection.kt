/*
 * Lists finished duels as one section of the duel list adapter, with a header and one row per
 * duel. Rows read the store's completedDuels at bind time, so after the presenter replaces that
 * list, a notifyDataSetChanged is enough to show it. Each row shows both players' pictures, the
 * time since creation and the final score.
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

class EndedSection(
        private val context: Context,
        private val dataManager: DataManager
) : StatelessSection(R.layout.section_header_ended, R.layout.section_item_duel_ended) {

    private val sectionName = "EndedSection"

    /**
     * This is a getter, not a copy, so the size and items always match the store's current list.
     */
    private val duels: List<Duel>
        get() = dataManager.dataStore.completedDuels

    override fun getContentItemsTotal(): Int {
        return duels.size
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = EndedViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as EndedViewHolder
        val duel = duels[position]

        // Both branches set a color because recycled row views keep the last one set; with rows 0
        // to 3, rows 0 and 2 get the grey overlay and rows 1 and 3 stay transparent.
        if (position % 2 == 0) {
            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_overlay))
        } else {
            itemHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }

        // The picture URL comes from a string resource formatted with the player's id.
        Picasso.with(context)
                .load(context.getString(R.string.duel_facebook_picture, duel.player1))
                .into(itemHolder.playerOnePicture)

        Picasso.with(context)
                .load(context.getString(R.string.duel_facebook_picture, duel.player2))
                .into(itemHolder.playerTwoPicture)

        val timeAgo = TimeAgoFormatter.format(duel.created_at)
        // A null from the formatter falls back to the recently-created text instead of the
        // since-creation template.
        val createdAtText = timeAgo?.let { context.getString(R.string.duel_period_since_creation, it) } ?: context.getString(R.string.duel_period_recently_created)
        itemHolder.dateView.text = createdAtText

        itemHolder.scoreView.text = context.getString(
                R.string.duel_score,
                duel.player1_score.toString(),
                duel.player2_score.toString()
        )
    }

    private class EndedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val playerOnePicture: ImageView = itemView.findViewById(R.id.player1_picture)
        val playerTwoPicture: ImageView = itemView.findViewById(R.id.player2_picture)
        val dateView: TextView = itemView.findViewById(R.id.date)
        val scoreView: TextView = itemView.findViewById(R.id.score)
    }
}
