package com.pelveno.reader.viewer.editor.free.utils.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator

/**
 * Animation view visible or gone
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param duration
 * @param affectXAxis
 * @param affectYAxis
 * @param endAction
 */
fun View.animateVisibility(
    visible: Boolean = true,
    duration: Long = DurationConfig.INSTANCE.shortDelay,
    affectXAxis: Boolean = false,
    affectYAxis: Boolean = false,
    endAction: (() -> Unit)? = null
) {
    // Both paths return early when the view is already in the target state, and endAction is then
    // never invoked.
    if (visible) {
        animateShow(duration, affectXAxis, affectYAxis, endAction)
    } else {
        animateHide(duration, affectXAxis, affectYAxis, endAction)
    }
}

/**
 * Animation hide view
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param duration
 * @param affectXAxis
 * @param affectYAxis
 */
fun View.animateHide(
    duration: Long = DurationConfig.INSTANCE.shortDelay,
    affectXAxis: Boolean = false,
    affectYAxis: Boolean = false,
    endAction: (() -> Unit)? = null
) {
    // Nothing to hide if the view isn't visible
    if (visibility != View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    // Alpha is left at 0 after hiding, as it is after the slide-outs. The show and fade-in
    // functions zero it themselves before animating back to 1.
    animate().apply {
        alpha(0f)
        interpolator = AccelerateInterpolator()

        if (affectXAxis) {
            scaleX(0f)
        }

        if (affectYAxis) {
            scaleY(0f)
        }

    }.setDuration(duration).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animation.removeListener(this)
            // The layer type is reset to NONE at the end whatever it was before the animation,
            // here and in every function below.
            setLayerType(View.LAYER_TYPE_NONE, null)
            clearAnimation()
            // GONE is set only when the fade ends. Until then the view still counts as visible, so
            // a show call made during the fade-out returns early and the view still ends gone.
            visibility = View.GONE
            endAction?.invoke()
        }
    })
}

/**
 * Animation show view
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param duration
 * @param affectXAxis
 * @param affectYAxis
 * @param endAction
 */
fun View.animateShow(
    duration: Long = DurationConfig.INSTANCE.shortDelay,
    affectXAxis: Boolean = false,
    affectYAxis: Boolean = false,
    endAction: (() -> Unit)? = null
) {
    // Avoid running animation if it's been started
    if (visibility == View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    // Alpha is zeroed before the view becomes visible so it does not appear at its old opacity for
    // a frame.
    alpha = 0f
    visibility = View.VISIBLE
    animate().apply {
        alpha(1f)
        interpolator = AccelerateInterpolator()

        // Scale is restored to 1 only on the flagged axes. A view hidden with an axis flag stays
        // collapsed unless it is shown with the same flag.
        if (affectXAxis) {
            scaleX(1f)
        }

        if (affectYAxis) {
            scaleY(1f)
        }
    }.setDuration(duration).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            animation.removeListener(this)
            setLayerType(View.LAYER_TYPE_NONE, null)
            clearAnimation()
            endAction?.invoke()
        }
    })
}

/**
 * Animate view slide out to the bottom of the screen
 *
 * @param delayDuration
 */
fun View.slideOutBottom(delayDuration: Long = DurationConfig.INSTANCE.mediumDelay) {
    // Nothing to hide if the view isn't visible
    if (visibility != View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    // The target is the current height as an absolute offset. It stays after hiding. animateShow
    // does not clear it, while fadeInAlongY and fadeInAlongYReset move it back to 0.
    this.animate()
        .alpha(0f)
        .translationY(this.height.toFloat())
        .setInterpolator(AccelerateInterpolator())
        .setDuration(delayDuration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
                visibility = View.GONE
            }
        })
}

/**
 * Animate view slide out to the left of the screen
 *
 * @param delayDuration
 */
fun View.slideOutLeft(delayDuration: Long = DurationConfig.INSTANCE.mediumDelay) {
    // Nothing to hide if the view isn't visible
    if (visibility != View.VISIBLE) return


    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    // translationXBy is relative to the current offset. With width 300, a view at 0 ends at -300,
    // and one at -50 ends at -350.
    this.animate()
        .alpha(0f)
        .translationXBy(this.width.toFloat() * -1f)
        .setInterpolator(AccelerateInterpolator())
        .setDuration(delayDuration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
                visibility = View.GONE
            }
        })
}

/**
 * Animate view slide out screen right
 *
 * @param delayDuration
 */
fun View.slideOutRight(
    delayDuration: Long = DurationConfig.INSTANCE.mediumDelay,
    goneState: Boolean = false
) {
    // Nothing to hide if the view isn't visible
    if (visibility != View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    this.animate()
        .alpha(0f)
        .translationX(this.width.toFloat())
        .setInterpolator(AccelerateInterpolator())
        .setDuration(delayDuration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
                // A true goneState leaves the view INVISIBLE, keeping its layout space. False
                // makes it GONE.
                visibility = if (goneState) View.INVISIBLE else View.GONE
            }
        })
}

/**
 * Animate view slide out to top screen
 *
 * @param delayDuration
 */
fun View.slideOutTop(delayDuration: Long = DurationConfig.INSTANCE.mediumDelay) {
    // Nothing to hide if the view isn't visible
    if (visibility != View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    this.animate()
        .alpha(0f)
        .translationY(this.height.toFloat() * -1f)
        .setInterpolator(AccelerateInterpolator())
        .setDuration(delayDuration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
                visibility = View.GONE
            }
        })
}

/**
 * Rotate view
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param rotated
 * @param duration
 * @param doAfterRotate
 */
fun View.rotateView(
    rotated: Boolean = true,
    duration: Long = DurationConfig.INSTANCE.mediumDelay,
    doAfterRotate: (() -> Unit)? = null
) {
    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    // Rotation is absolute: true targets 45 degrees and false targets 0, so repeating the same
    // value shows no change. There is no visibility check, so this also runs on hidden views.
    this.animate()
        .rotation(if (rotated) 45f else 0f)
        .setInterpolator(AccelerateInterpolator())
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
                doAfterRotate?.invoke()
            }
        })
}

/**
 * Rotate view toggled
 *
 * @param rotated
 */
fun View.rotateToggle(rotated: Boolean) {
    rotateView(rotated)
}

/**
 * Fade-in view along Y axis
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param duration
 */
fun View.fadeInAlongY(duration: Long = DurationConfig.INSTANCE.mediumDelay) {
    // This only runs from a non-visible state. A visible view keeps whatever translation it has.
    if (visibility == View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    alpha = 0f
    visibility = View.VISIBLE

    // Ends at translationY 0, undoing the offset left by slideOutBottom or slideOutTop.
    this.animate()
        .alpha(1f)
        .translationY(0f)
        .setInterpolator(AccelerateInterpolator())
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
            }
        })
}

/**
 * Fade-in view along X axis
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param duration
 */
fun View.fadeInAlongX(duration: Long = DurationConfig.INSTANCE.mediumDelay) {
    if (visibility == View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    alpha = 0f
    visibility = View.VISIBLE

    // Ends at translationX 0, undoing the offset left by slideOutLeft or slideOutRight.
    this.animate()
        .alpha(1f)
        .translationX(0f)
        .setInterpolator(AccelerateInterpolator())
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
            }
        })
}

/**
 * Fade-in view along X axis
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param duration
 */
fun View.fadeInAlongXReset(duration: Long = DurationConfig.INSTANCE.mediumDelay) {
    if (visibility == View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    alpha = 0f
    visibility = View.VISIBLE

    this.animate()
        .alpha(1f)
        .translationX(0f)
        .setInterpolator(AccelerateInterpolator())
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
            }
        })
}

/**
 * Fade-in view along Y axis
 * Turn on hardware acceleration when run animation, turn off after run animation
 *
 * @param duration
 */
fun View.fadeInAlongYReset(duration: Long = DurationConfig.INSTANCE.mediumDelay) {
    if (visibility == View.VISIBLE) return

    if (!isHardwareAccelerated) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    alpha = 0f
    visibility = View.VISIBLE

    this.animate()
        .alpha(1f)
        .translationY(0f)
        .setInterpolator(AccelerateInterpolator())
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animation.removeListener(this)
                setLayerType(View.LAYER_TYPE_NONE, null)
                clearAnimation()
            }
        })
}

/**
 * Uses the default short duration with no scaling, so this pairs with showWithFade.
 */
fun View.hideWithFade() {
    this.animateHide()
}

fun View.showWithFade() {
    this.animateShow()
}

fun View.toggleVisibility(visible: Boolean) {
    this.animateVisibility(visible)
}
