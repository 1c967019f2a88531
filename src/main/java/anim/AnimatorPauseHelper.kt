package anim

import android.animation.ValueAnimator

/**
 * Pauses and resumes [animator] in place: a paused animator keeps its play time and resume
 * continues from there. Added as an update listener it keeps the last play time seen.
 */
class AnimatorPauseHelper(private val animator: ValueAnimator) : ValueAnimator.AnimatorUpdateListener {

    /** Play time of the last frame, in milliseconds. */
    var playTime = 0L
        private set

    override fun onAnimationUpdate(animation: ValueAnimator) {
        playTime = animation.currentPlayTime
    }

    /** Does nothing unless the animator is started and not paused. */
    fun pause() {
        if (!isRunning()) return
        playTime = animator.currentPlayTime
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
