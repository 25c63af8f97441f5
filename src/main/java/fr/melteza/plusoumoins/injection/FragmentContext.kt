/*
 * Supplies the fragment's host activity as a Context, throwing when detached.
 */
package fr.melteza.plusoumoins.injection

import android.content.Context
import android.support.v4.app.Fragment

class FragmentContext(private val fragment: Fragment) {
    fun getContext(): Context = fragment.requireActivity()
}
