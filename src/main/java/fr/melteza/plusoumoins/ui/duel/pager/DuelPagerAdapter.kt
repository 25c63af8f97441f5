/*
 * Supplies the two pages of the duel screen's pager, a friends page and then a duel list, each
 * built once when the adapter is created and handed back by position. Page titles are read from a
 * string array resource by the same index.
 */
package fr.melteza.plusoumoins.ui.duel.pager

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.ui.duel.friends.FriendsFragment
import fr.melteza.plusoumoins.ui.duel.list.DuelListFragment

class DuelPagerAdapter (private val context: Context, private val fragmentManager: FragmentManager) : FragmentPagerAdapter (fragmentManager) {

    /**
     * Holds the same fragment instances for the adapter's whole life, so getItem never creates a
     * new page.
     */
    private val fragments: MutableList<Fragment> = ArrayList ()

    init {
        fragments.add (FriendsFragment ())
        fragments.add (DuelListFragment ())
    }

    override fun getCount (): Int {
        return fragments.size
    }

    override fun getPageTitle (position: Int): CharSequence? {
        // The title array must have at least as many entries as there are pages: index 0 titles
        // the friends page and index 1 the duel list.
        return context.resources.getStringArray (R.array.duel_pager_tabs)[position]
    }

    override fun getItem (position: Int): Fragment {
        return fragments[position]
    }

}
