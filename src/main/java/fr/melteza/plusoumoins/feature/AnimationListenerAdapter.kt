/*
 * Implements every animation callback as a no-op, so subclasses override only the callbacks they
 * need.
 */
package fr.melteza.plusoumoins.feature

import android.view.animation.Animation

abstract class AnimationListenerAdapter : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
