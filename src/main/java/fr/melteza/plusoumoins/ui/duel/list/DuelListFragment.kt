/*
 * Shows the player's duels as one scrolling list built from four sections in fixed order: stats,
 * my turn, waiting, ended. The sections read the shared data store themselves, so a redraw is only
 * a notifyDataSetChanged call on the adapter. The presenter fills the store from the server and
 * then calls refresh. A broadcast receiver is active only between onResume and onPause; it redraws
 * on duel updates and clears the duel notification flag.
 */
package fr.melteza.plusoumoins.ui.duel.list

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.DataManager
import fr.melteza.plusoumoins.tools.decoration.SpacingDecoration
import fr.melteza.plusoumoins.ui.base.BaseFragment
import fr.melteza.plusoumoins.ui.duel.list.section.EndedSection
import fr.melteza.plusoumoins.ui.duel.list.section.MyTurnSection
import fr.melteza.plusoumoins.ui.duel.list.section.StatsSection
import fr.melteza.plusoumoins.ui.duel.list.section.WaitingDuelSection
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_duels.*

class DuelListFragment : BaseFragment(), DuelListView {

    @Inject lateinit var presenter: DuelListPresenter
    @Inject lateinit var dataManager: DataManager

    @Inject lateinit var statsSection: StatsSection
    @Inject lateinit var myTurnSection: MyTurnSection
    @Inject lateinit var waitingSection: WaitingDuelSection
    @Inject lateinit var endedSection: EndedSection

    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter

    // Redraws from what the store already holds and does not ask the presenter to reload, so new
    // server data only shows after the next loadDuels.
    private val duelUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            sectionAdapter.notifyDataSetChanged()
            dataManager.preferences.setHasDuelNotif(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, because attachView and the addSection calls below read
        // lateinit fields that throw if they are still unset.
        component().injectDuelFragment(this)
        presenter.attachView(this)

        // Sections are added in display order, so swapping these calls reorders the list on
        // screen.
        sectionAdapter = SectionedRecyclerViewAdapter()
        sectionAdapter.addSection(statsSection)
        sectionAdapter.addSection(myTurnSection)
        sectionAdapter.addSection(waitingSection)
        sectionAdapter.addSection(endedSection)
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so the two calls must stay paired;
        // unregistering a receiver that was never registered throws.
        requireContext().registerReceiver(duelUpdateReceiver, IntentFilter("fr.melteza.plusoumoins.duel_update"))
        // Opening the screen counts as seeing the duels, so the notification flag is cleared and
        // the current store is redrawn at once.
        presenter.dataManager.preferences.setHasDuelNotif(false)
        sectionAdapter.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()

        requireContext().unregisterReceiver(duelUpdateReceiver)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_duels, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.loadDuels()

        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = sectionAdapter
        recycler_view.addItemDecoration(SpacingDecoration(requireContext()))
    }

    override fun refresh() {
        sectionAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
