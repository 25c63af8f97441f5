/*
 * Shows the win, equality and loose counts as a single row with no header, reading the store's
 * stats each time the row is bound.
 */
package fr.melteza.plusoumoins.ui.duel.list.section

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.data.model.DuelResponse
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class StatsSection(
        private val context: Context,
        private val dataManager: DataManager
) : StatelessSection(R.layout.section_item_duel_stats) {

    private val sectionName = "StatsSection"

    private val stats: DuelResponse.Stats
        get() = dataManager.dataStore.stats

    /**
     * There is always exactly one row, even before any load; in that case it shows whatever the
     * store's stats already hold.
     */
    override fun getContentItemsTotal(): Int = 1

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder = StatsViewHolder(view)

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as StatsViewHolder
        // Values are read through the getter here, so a redraw after the presenter writes new
        // stats shows them.
        itemHolder.winView.text = stats.win.toString()
        itemHolder.equalityView.text = stats.equality.toString()
        itemHolder.looseView.text = stats.loose.toString()
    }

    private class StatsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val winView: TextView = itemView.findViewById(R.id.win_textview)
        val equalityView: TextView = itemView.findViewById(R.id.equality_textview)
        val looseView: TextView = itemView.findViewById(R.id.loose_textview)
    }
}
