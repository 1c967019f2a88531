package anim

import android.animation.ValueAnimator

/**
 * Pauses and resumes [animator] in place: a paused animator keeps its play time and resume
 * continues from there. FloatRingWindow also adds it as the animator's update listener.
 */
class AnimatorPauseHelper(private val animator: ValueAnimator) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
    }

    /** Does nothing unless the animator is started and not paused. */
    fun pause() {
        if (!isRunning()) return
        animator.pause()
    }

    /** Does nothing unless the animator is paused. */
    fun resume() {
        if (!isPaused()) return
        animator.resume()
    }

    fun isPaused(): Boolean = animator.isStarted && animator.isPaused

    /** Started and not paused. */
    fun isRunning(): Boolean = animator.isStarted && !animator.isPaused
}
