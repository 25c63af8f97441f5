/*
 * Base for fragments that need injection: component() derives a FragmentComponent from the hosting
 * BaseActivity's component and caches it for the lifetime of this fragment instance.
 */
package fr.melteza.plusoumoins.ui.base

import android.support.v4.app.Fragment
import fr.melteza.plusoumoins.di.component.FragmentComponent
import fr.melteza.plusoumoins.injection.FragmentContext

abstract class BaseFragment : Fragment() {

    private var fragmentComponent: FragmentComponent? = null

    /**
     * Call this only while attached to a BaseActivity. A detached fragment, whose activity is
     * null, or any other host reaches the IllegalStateException.
     */
    fun component(): FragmentComponent {
        if (fragmentComponent == null) {
            if (getActivity() is BaseActivity) {
                fragmentComponent = (getActivity() as BaseActivity).component()
                        .duelFragmentComponent(FragmentContext(this))
            } else {
                throw IllegalStateException("The context of this fragment is not an instance of BaseActivity")
            }
        }

        return fragmentComponent!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
