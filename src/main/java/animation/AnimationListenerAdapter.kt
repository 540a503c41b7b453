package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Animator listener adapters used by the search views.
 */
object AnimationListenerAdapter {

    /**
     * Listener that only cares about the end of an animation.
     */
    abstract class AnimationEndAdapter : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            onAnimationEnd()
        }

        abstract fun onAnimationEnd()
    }
}
