/*
 * Keeps one overlay window, inflated once and never touchable, that shows a small ring which can
 * grow into a capsule for music, notifications, icons, charge state and Bluetooth. Each show
 * method first passes checkCanShow, marks the window busy through notifying or musicShown, loads
 * an image with Glide and calls applyLayout, which sizes and places the window from AppSettings.
 * For x above zero, applyLayout hands off to scheduleExpand and expandIsland, which animate the
 * expand view and post hideRunnable. When musicHideSeconds is zero or less, music persists: the
 * art keeps rotating and comes back after other content hides.
 */
package com.mivarex.dynamicisland.floatwindow

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import androidx.palette.graphics.Palette
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.listener.RotationListener
import com.mivarex.dynamicisland.service.AccService

import anim.AnimatorPauseHelper

import app.device.AppSettings
import app.device.CircleTransform
import util.DpUtil
import app.device.TimeRangeUtil
import app.device.getScreenWidth

import image.RoundedTransform

import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

/**
 * 动态灵动岛悬浮窗
 */
@SuppressLint("StaticFieldLeak")
object FloatRingWindow {

    /**
     * Inflated on first access. The initializer of rotateAnimator reads it, so the first use of
     * this object already inflates the layout.
     */
    private val viewLazy = lazy {
        LayoutInflater.from(App.context()).inflate(R.layout.window_dynamic_iland,  /* root */null)
    }
    private val rootView: View get() = viewLazy.value

    /**
     * WindowManager的LayoutParams
     */
    private val windowParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        AppSettings.positionX(), AppSettings.positionY(),
        if (AccService.isConnected) {
            // The window type is chosen only once, when the object is initialized. If AccService
            // connects later, the window keeps the overlay type it was given at that time.
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
        } else {
            // TYPE_APPLICATION_OVERLAY is required from API 26 for app overlays. Older releases
            // fall back to TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        },
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
        0
    ).apply {
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and key input pass through to whatever lies
        // below the island. The x and y set here are overwritten by applyLayout on every show.
        format = PixelFormat.RGBA_8888
        // 指定重心
        gravity = Gravity.TOP or Gravity.START
    }

    /**
     * WindowManager
     */
    private val windowManager
        get() = AccService.getWindowManager() ?: App.windowManager()

    /**
     * True while album art is on the island. showMusic returns early while this is set, so a
     * caller that wants to redraw the music must clear it first, as hideNotification does.
     */
    private var musicShown = false
    var albumArt: Bitmap? = null
        private set
    /**
     * True while a notification, icon or power status occupies the island, and also for timed
     * music. showIcon and showPowerStatus drop new content while it is set. showNotification drops
     * it once its title check has passed.
     */
    private var notifying = false
    private var attached = false
    /**
     * Title of the last notification accepted for display. hideNotification clears it, so the same
     * title can show again after a hide.
     */
    private var lastTitle = ""
    /**
     * Size of the expand view captured by expandIsland just before it animates. The hide methods
     * restore the ring to these values, and both stay 0 until the first expansion.
     */
    private var savedWidth = 0
    private var savedHeight = 0
    val hideRunnable = Runnable {
        hideNotification()
    }
    /**
     * Guards startPulse so that only one pulse animation runs at a time. onAnimationEnd and
     * setPulsing reset it.
     */
    private var pulsing = 0
    /**
     * One full turn of the icon. Its duration and repeat settings are only set in applyLayout for
     * persistent music.
     */
    private var rotateAnimator = ObjectAnimator.ofFloat(rootView.findViewById<ImageView>(R.id.icon), "rotation", 0f, 360f)

    private var ringUpdater = AnimatorPauseHelper(
        rotateAnimator
    )

    var lastModel = ""
        private set

    /**
     * Without overlay permission, a background thread polls every 100 ms until it is granted. It
     * then posts attachWindow to the main looper, so the view is added on the UI thread.
     */
    fun attachWhenPermitted() {
        if (canDrawOverlay()) {
            attachWindow()
        } else {
            thread {
                while (!canDrawOverlay()) {
                    Thread.sleep(100)
                }
                if (canDrawOverlay()) {
                    Handler(Looper.getMainLooper()).post {
                        attachWindow()
                    }
                }
            }
        }
    }

    /**
     * Returns Unit when the island may show and null otherwise, so callers can bail out with `?:
     * return`. It checks, in order: attached, float enabled and portrait, the proximity reading
     * with hideWhenNear, and the scheduled time range. Every null path except the second also
     * calls resetRing.
     */
    private fun checkCanShow(): Unit? {
        if (!attached) {
            resetRing()
            return null
        }
        if (!AppSettings.isFloatEnabled() || !RotationListener.isPortrait) {
            return null
        }
        // isNearSensor blocks the calling thread until a proximity reading arrives or 500 ms pass,
        // and it runs on every show.
        if (isNearSensor() && !AppSettings.hideWhenNear()) {
            resetRing()
            return null
        }
        val c = Calendar.getInstance()
        if (AppSettings.isScheduled()) {
            // The time is built without zero padding, so 9:05 is passed as "9:5" against a range
            // such as startTime-endTime.
            if (!TimeRangeUtil.isInRange(AppSettings.startTime() + "-" + AppSettings.endTime(), c[Calendar.HOUR_OF_DAY].toString() + ":" + c[Calendar.MINUTE])) {
                resetRing()
                return null
            }
        }
        return Unit
    }

    /**
     * Stores the art and title so that hideNotification and resetRing can redraw them later. A
     * positive musicHideSeconds also sets notifying, which keeps other content out until the timed
     * hide. Padding 3 with the "music" model makes applyLayout start the rotation when the music
     * is persistent.
     */
    fun showMusic(title: String, bitmap: Bitmap) {
        if (musicShown) return
        checkCanShow() ?: return
        albumArt = bitmap
        lastModel = title
        rootView.removeCallbacks(hideRunnable)
        musicShown = true
        if (AppSettings.musicHideSeconds() > 0) {
            notifying = true
        }

        Glide.with(App.context()).load(bitmap).transform(CircleTransform()).into(rootView.findViewById<ImageView>(R.id.icon))
        rootView.findViewById<View>(R.id.charge_icon).visibility = View.INVISIBLE
        applyLayout(3f, "music")
    }

    /**
     * A repeated title is ignored until lastTitle is cleared. For "charging" the layout uses x 6,
     * which gives the icon an 81 px height. The padding update is posted so that it runs after
     * that layout pass.
     */
    fun showNotification(title: String, bitmap: Bitmap, lastValue: Float = 0f) {
        if (lastTitle == title) return
        lastTitle = title
        if (notifying) {
            return
        }
        checkCanShow() ?: return
        "notifMusic $lastValue".e()
        rootView.removeCallbacks(hideRunnable)
        notifying = true
        Glide.with(App.context()).load(bitmap).transform(RoundedTransform(5)).into(rootView.findViewById<ImageView>(R.id.icon))
        val chargeIcon = rootView.findViewById<ImageView>(R.id.charge_icon)

        if (title == "charging") {
            applyLayout(6f)
            rootView.findViewById<View>(R.id.charge_icon).visibility = View.VISIBLE
            chargeIcon.post { adjustChargePadding(lastValue) }
        } else {
            applyLayout(5f)
            rootView.findViewById<View>(R.id.charge_icon).visibility = View.INVISIBLE
        }
    }

    /**
     * Behaves like a notification with a circle-cropped icon and padding 5. It sets no title, so
     * no duplicate check applies.
     */
    fun showIcon(title: String, bitmap: Bitmap) {
        if (notifying) {
            return
        }
        checkCanShow() ?: return
        rootView.removeCallbacks(hideRunnable)
        notifying = true
        Glide.with(App.context()).load(bitmap).circleCrop().into(rootView.findViewById<ImageView>(R.id.icon))
        rootView.findViewById<View>(R.id.charge_icon).visibility = View.INVISIBLE
        applyLayout(5f)
    }

    /**
     * The right padding shrinks as lastValue grows. For example, if DpUtil.toPx(16.5f) returned 50
     * and lastValue were 0.4, then (81 − 50) × 0.6 = 18.6 truncates to 18, and toPx(8.5f) is added
     * to that. A lastValue of 1 leaves only toPx(8.5f).
     */
    private fun adjustChargePadding(lastValue: Float) {
        val layout = rootView.findViewById<RelativeLayout>(R.id.adjust_layout)
        val squareSize = DpUtil.toPx(12f)
        layout.setPadding(
            DpUtil.toPx(8f),
            squareSize, ((81 - DpUtil.toPx(16.5f)) * (1.0 - lastValue)).toInt() + DpUtil.toPx(8.5f), squareSize
        )
        val chargeIcon = rootView.findViewById<ImageView>(R.id.charge_icon)
        chargeIcon.setBackgroundResource(R.drawable.pac)
        ("width  " + chargeIcon.width + "  " + AppSettings.minSize() + ' ').e()
    }

    /**
     * The title is passed to applyLayout as the model. With "charging" and both power and charge
     * enabled, the island stays unexpanded. With "powered", expandIsland posts no auto hide under
     * those same settings.
     */
    fun showPowerStatus(title: String, bitmap: Bitmap, lastValue: Float) {
        if (notifying) {
            return
        }
        checkCanShow() ?: return
        "showPower $lastValue".e()
        rootView.removeCallbacks(hideRunnable)
        notifying = true
        Glide.with(App.context()).load(bitmap).into(rootView.findViewById<ImageView>(R.id.icon))
        val chargeIcon = rootView.findViewById<ImageView>(R.id.charge_icon)

        applyLayout(6f, title)
        rootView.findViewById<View>(R.id.charge_icon).visibility = View.VISIBLE
        chargeIcon.post { adjustPowerPadding(lastValue) }
    }
    /**
     * Uses the same padding formula as adjustChargePadding: a larger lastValue gives a smaller
     * right padding over the same 81 px height.
     */
    private fun adjustPowerPadding(lastValue: Float) {
        val layout = rootView.findViewById<RelativeLayout>(R.id.adjust_layout)
        val squareSize = DpUtil.toPx(12f)
        layout.setPadding(
            DpUtil.toPx(8f),
            squareSize, ((81 - DpUtil.toPx(16.5f)) * (1.0 - lastValue)).toInt() + DpUtil.toPx(8.5f), squareSize
        )
        val chargeIcon = rootView.findViewById<ImageView>(R.id.charge_icon)
        chargeIcon.setBackgroundResource(R.drawable.pac)
        ("width  " + chargeIcon.width + "  " + AppSettings.minSize() + ' ').e()
    }

    /**
     * With the default x of −1, applyLayout shows the wide capsule at positionX and skips the
     * expansion. This path does not set notifying, so it schedules no hide.
     */
    fun showBlueState(x: Float = -1f) {
        checkCanShow() ?: return
        rootView.clearAnimation()
        rootView.findViewById<View>(R.id.ring).clearAnimation()

        // The ring background must be a GradientDrawable, or this cast throws. The color changed
        // here stays until resetRing sets it back.
        val drawable = rootView.findViewById<View>(R.id.ring).background as GradientDrawable
        drawable.setColor(Color.parseColor("#3366ff"))

        rootView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.ic_bluetooth)
        applyLayout(x)
        rootView.findViewById<View>(R.id.charge_icon).visibility = View.INVISIBLE
    }

    /**
     * rootView.tag records whether the view was added, so that repeated calls do not add it twice.
     * attached is set before the try block and stays true even when addView throws. The view
     * starts invisible, and applyLayout makes it visible.
     */
    private fun attachWindow() {
        attached = true
        try {
            if (rootView.tag != true) {
                rootView.visibility = View.INVISIBLE
                windowManager.addView(rootView, windowParams)
                rootView.tag = true
            }
        } catch (e: Exception) {
            e.message?.e()
            e.printStackTrace()
        }
    }

    /**
     * Removes the view at once and then calls attachWindow, which adds it again with the current
     * windowParams. The call therefore ends with the window attached.
     */
    fun removeWindow() {
        try {
            rootView.tag = false
            attached = false
            // 移除悬浮窗口
            windowManager.removeViewImmediate(rootView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        attachWindow()
    }

    /**
     * notifying is cleared right away, but the window hides only when the 300 ms transition ends.
     * At that point persistent music is redrawn: musicShown is cleared first, because showMusic
     * returns early while it is set.
     */
    fun hideNotification() {
        if (!notifying && !musicShown) {
            return
        }
        lastTitle = ""

        val transition = ChangeBounds()
        transition.setDuration(300L)
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                rootView.findViewById<View>(R.id.icon).visibility = View.INVISIBLE
            }

            override fun onTransitionEnd(transition: Transition) {
                rootView.findViewById<View>(R.id.icon).visibility = View.VISIBLE
                rootView.visibility = View.INVISIBLE
                if (musicShown && albumArt != null && AppSettings.musicHideSeconds() <= 0) {
                    musicShown = false
                    showMusic(lastModel, albumArt!!)
                }
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        // beginDelayedTransition has to run before the layout params change, so that ChangeBounds
        // animates the ring from its current bounds to savedWidth × savedHeight.
        TransitionManager.beginDelayedTransition(rootView.findViewById(R.id.ring) as ViewGroup?, transition)
        val layoutParams = rootView.findViewById<View>(R.id.ring).layoutParams
        layoutParams.width = savedWidth
        layoutParams.height = savedHeight
        rootView.findViewById<View>(R.id.ring).layoutParams = layoutParams
        notifying = false
    }

    /**
     * musicShown and albumArt are cleared at once, while the transition is still running. The
     * check in onTransitionEnd therefore only makes the window visible again if showMusic ran
     * during those 300 ms.
     */
    fun hideMusic() {
        if (!musicShown) {
            return
        }

        val transition = ChangeBounds()
        transition.setDuration(300L)
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                rootView.findViewById<View>(R.id.icon).visibility = View.INVISIBLE
            }

            override fun onTransitionEnd(transition: Transition) {
                rootView.findViewById<View>(R.id.icon).visibility = View.VISIBLE
                rootView.visibility = View.INVISIBLE
                if (musicShown) {
                    rootView.visibility = View.VISIBLE
                }
            }

            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })

        TransitionManager.beginDelayedTransition(rootView.findViewById(R.id.ring) as ViewGroup?, transition)
        val layoutParams = rootView.findViewById<View>(R.id.ring).layoutParams
        layoutParams.width = savedWidth
        layoutParams.height = savedHeight
        rootView.findViewById<View>(R.id.ring).layoutParams = layoutParams
        musicShown = false
        albumArt = null
        // Stops the rotation so that a later non-music layout does not inherit a spinning icon.
        if (ringUpdater.isRunning()) ringUpdater.pause()
        rotateAnimator.cancel()
    }

    /**
     * Restores the ring's fixed default color and hides the window. Persistent music is drawn
     * again through applyLayout, which makes the window visible once more.
     */
    fun resetRing() {
        rootView.clearAnimation()
        rootView.findViewById<View>(R.id.ring).clearAnimation()

        val drawable = rootView.findViewById<View>(R.id.ring).background as GradientDrawable
        drawable.setColor(Color.parseColor("#000000"))

        rootView.visibility = View.INVISIBLE
        if (musicShown && albumArt != null && AppSettings.musicHideSeconds() <= 0) {
            rootView.findViewById<View>(R.id.charge_icon).visibility = View.INVISIBLE
            Glide.with(App.context()).load(albumArt).transform(CircleTransform()).into(rootView.findViewById<ImageView>(R.id.icon))
            applyLayout(3f, "music")
        }
    }

    /**
     * Running animations on the layout view are cleared even when the call returns early. With
     * repeatCount n greater than 0, there are (n − 1) × 2 repeats: n = 3 gives 4 repeats, or 5
     * runs of 2 s each, alternating fade in and fade out. Zero or less gives 40 repeats.
     */
    fun startPulse() {
        rootView.findViewById<View>(R.id.layout).clearAnimation()
        if (!RotationListener.isPortrait) {
            return
        }
        if (pulsing != 0) return
        pulsing++
        val ring = rootView.findViewById<View>(R.id.layout)
        val animationAlpha0 = AlphaAnimation(-0.5f, 1f)
        animationAlpha0.setDuration(2000L)
        animationAlpha0.setRepeatCount(if (AppSettings.repeatCount() <= 0) 40 else (AppSettings.repeatCount() - 1) * 2)
        animationAlpha0.setFillBefore(true)
        animationAlpha0.setRepeatMode(Animation.REVERSE)
        animationAlpha0.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                pulsing = 0
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        ring.startAnimation(animationAlpha0)
        rootView.requestLayout()
    }

    /**
     * x selects the mode. −1 gives the wide capsule, other values give a ring of ringSize, and any
     * value above zero also sets the icon padding in dp. Heights follow from x: 6 gives 81 px, a
     * negative x gives minSize, and anything else gives minSize + 8.
     */
    private fun applyLayout(x: Float, model: String = "") {
        if (ringUpdater.isRunning()) ringUpdater.pause()
        rotateAnimator.cancel()
        //x 为 -1 时认为是主动调用，显示胶囊状态
        if (x == -1f) {
            windowParams.x = AppSettings.positionX()
            windowParams.width = AppSettings.maxSize()
        } else {
            //被动调用设置小圈圈的大小
            windowParams.width = AppSettings.ringSize()

            // The ring is centered when the width is 600 to 1400 dp. For example, a screen 1200 px
            // wide with a ringSize of 200 puts x at 500. Above 1400 dp, a ring larger than the
            // capsule is shifted left by the difference. Below 600 dp, x keeps its previous value.
            if (AppSettings.screenWidthDp() in 600.0..1400.0) {
                windowParams.x = (getScreenWidth() - AppSettings.ringSize()) / 2
            } else if (AppSettings.screenWidthDp() > 1400.0) {
                val max = if (AppSettings.maxSize()<AppSettings.minSize()) AppSettings.minSize() else AppSettings.maxSize()
                if (AppSettings.ringSize() > max) {
                    windowParams.x = AppSettings.positionX() - (AppSettings.ringSize() - max)
                }
            }
        }
        windowParams.y = AppSettings.positionY() - 4

        windowManager.updateViewLayout(rootView, windowParams)

        val container = rootView.findViewById<View>(R.id.expand)
        // The capsule width is the larger of maxSize and minSize. The same rule is applied again
        // to the layout view and to lp2.
        container.layoutParams.width = if (AppSettings.maxSize()<AppSettings.minSize()) AppSettings.minSize() else AppSettings.maxSize()
        container.layoutParams.height =  if (x == 6f) 81 else if (x < 0) AppSettings.minSize() else AppSettings.minSize() + 8

        rootView.findViewById<View>(R.id.layout).layoutParams.width = if (AppSettings.maxSize()<AppSettings.minSize()) AppSettings.minSize() else AppSettings.maxSize()
        rootView.findViewById<View>(R.id.layout).layoutParams.height = if (x == 6f) 81 else if (x < 0) AppSettings.minSize() else AppSettings.minSize() + 8

        val modelText = rootView.findViewById<TextView>(R.id.model)
        val text = rootView.findViewById<ImageView>(R.id.text)

        val icon = rootView.findViewById<ImageView>(R.id.icon)
        val lp = icon.layoutParams as ConstraintLayout.LayoutParams
        lp.width = if (x == 6f) 81 else if (x < 0) AppSettings.minSize() else AppSettings.minSize() + 8
        lp.height = if (x == 6f) 81 else if (x < 0) AppSettings.minSize() else AppSettings.minSize() + 8

        icon.setLayoutParams(lp)
        if (x < 0) {
            icon.setPadding(DpUtil.toPx(6f))
        } else {
            icon.setPadding(DpUtil.toPx(x))
        }

        // cancel leaves the icon at whatever angle it had reached, so it is turned back upright
        // before the new content appears.
        icon.rotation = 0f;

        val ring = rootView.findViewById<View>(R.id.ring)

        // One turn lasts 90 s, repeating without end. When the animator already counts as started,
        // ringUpdater resumes it if it is paused.
        if (model == "music" && AppSettings.musicHideSeconds() <= 0) {
            rotateAnimator.target = icon
            rotateAnimator.duration = 90000
            rotateAnimator.interpolator = LinearInterpolator()
            rotateAnimator.repeatMode = ObjectAnimator.RESTART
            rotateAnimator.repeatCount = ObjectAnimator.INFINITE
            // Added once: the add from an earlier show is removed first.
            rotateAnimator.removeUpdateListener(ringUpdater)
            rotateAnimator.addUpdateListener(ringUpdater)
            if (!rotateAnimator.isStarted) {
                rotateAnimator.start()
            } else {
                if (ringUpdater.isPaused()) {
                    ringUpdater.resume()
                } else if (ringUpdater.isRunning()) {
                    ringUpdater.pause()
                }
            }
        }
        val lp2 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        val cLp = container.layoutParams as RelativeLayout.LayoutParams
        val llp = rootView.findViewById<View>(R.id.layout).layoutParams as RelativeLayout.LayoutParams

        cLp.leftMargin = 0
        llp.leftMargin = 0
        lp2.setMargins(0, 0, 0, 0)

        // -1 is ConstraintLayout's UNSET and 0 is its parent id. For x above zero, screens wider
        // than 1200 dp pin the icon to the parent's start, and narrower ones pin it to the
        // parent's end.
        if (x <= 0) {
            lp.endToEnd = -1
            lp.startToStart = -1
            if (x == -1f) {
                lp2.width = if (AppSettings.maxSize()<AppSettings.minSize()) AppSettings.minSize() else AppSettings.maxSize()
            } else {
                lp2.width = AppSettings.ringSize()
            }
        } else {
            lp.endToEnd = if (AppSettings.screenWidthDp() > 1200) -1 else 0
            lp.startToStart = if (AppSettings.screenWidthDp() > 1200) 0 else -1
            lp2.width = AppSettings.ringSize()
        }

        val t = AppSettings.minSize()
        lp2.height = if (x < 0) t else t + 8

        modelText.visibility = View.VISIBLE
        if (AppSettings.screenWidthDp() > 1400) {
            modelText.visibility = View.GONE
        }

        text.minimumWidth = 0
        text.maxWidth = 0

        rootView.visibility = View.VISIBLE
        cLp.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        cLp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        cLp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        llp.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        llp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        llp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        // Horizontal alignment is chosen by width: 600 to 1200 dp is centered, below 600 is
        // aligned left and above 1200 is aligned right. These thresholds differ from the 1400 dp
        // ones used for windowParams.x.
        llp.addRule(if (AppSettings.screenWidthDp() in 600.0..1200.0) RelativeLayout.CENTER_HORIZONTAL else if (AppSettings.screenWidthDp() < 600) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
        llp.addRule(if (AppSettings.screenWidthDp() in 600.0..1200.0) RelativeLayout.CENTER_HORIZONTAL else if (AppSettings.screenWidthDp() < 600) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)

        lp2.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        lp2.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        lp2.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp2.addRule(if (AppSettings.screenWidthDp() in 600.0..1200.0) RelativeLayout.CENTER_HORIZONTAL else if (AppSettings.screenWidthDp() < 600) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)

        ring.layoutParams = lp2

        rootView.requestLayout()

        // The capsule and the plain ring return here without expanding. A charging model also
        // returns here when both power and charge are enabled, so no hide is ever scheduled for
        // it.
        if (x <= 0 || (model == "charging" && AppSettings.isPowerEnabled() && AppSettings.isChargeEnabled())) {
            return
        }
        scheduleExpand(model)
    }

    /**
     * The expand view stands in for the ring during the animation. The 30 ms delay gives the
     * layout requested by applyLayout time to run before expandIsland reads the ring's size.
     */
    fun scheduleExpand(model: String) {
        rootView.findViewById<View>(R.id.ring).clearAnimation()
        rootView.findViewById<View>(R.id.expand).clearAnimation()
        rootView.findViewById<View>(R.id.ring).visibility = View.INVISIBLE
        rootView.findViewById<View>(R.id.expand).visibility = View.VISIBLE

        rootView.postDelayed({ expandIsland(model) }, 30L)
    }

    /**
     * Saves the expand view's current size into savedWidth and savedHeight, which the hide methods
     * restore later. It then animates the expand view to the ring's measured bounds. When the
     * animation ends, the ring replaces it and a hide is posted: musicHideSeconds × 1000 ms for
     * timed music, none for persistent music or for powered with both settings on, and 3000 ms
     * otherwise.
     */
    private fun expandIsland(model: String) {
        val transition = ChangeBounds()
        transition.setDuration(300L)
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                rootView.findViewById<View>(R.id.icon).visibility = View.INVISIBLE
            }

            override fun onTransitionEnd(transition: Transition) {
                rootView.findViewById<View>(R.id.icon).visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.expand).visibility = View.INVISIBLE
                rootView.findViewById<View>(R.id.ring).visibility = View.VISIBLE
                if (model == "music") {
                    if (AppSettings.musicHideSeconds() > 0) {
                        rootView.postDelayed(hideRunnable, (AppSettings.musicHideSeconds() * 1000).toLong())
                    }
                } else if (model == "powered") {
                    if (AppSettings.isPowerEnabled() && AppSettings.isChargeEnabled()) {

                    } else {
                        rootView.postDelayed(hideRunnable, 3000L)
                    }
                } else {
                    rootView.postDelayed(hideRunnable, 3000L)
                }
            }

            override fun onTransitionCancel(transition: Transition) {

            }

            override fun onTransitionPause(transition: Transition) {

            }

            override fun onTransitionResume(transition: Transition) {

            }
        })

        TransitionManager.beginDelayedTransition(rootView.findViewById(R.id.expand) as ViewGroup?, transition)
        val layoutParams = rootView.findViewById<View>(R.id.expand).layoutParams

        savedWidth = layoutParams.width
        savedHeight = layoutParams.height
        layoutParams.width = rootView.findViewById<View>(R.id.ring).width
        layoutParams.height = rootView.findViewById<View>(R.id.ring).height

        rootView.findViewById<View>(R.id.expand).layoutParams = layoutParams
    }

    /**
     * Starts the pulse once a Palette has been generated asynchronously, whatever swatches it
     * holds.
     */
    private class MainColorListener : Palette.PaletteAsyncListener {
        override fun onGenerated(palette: Palette?) {
            if (palette != null && palette.swatches.size > 0) {
                FloatRingWindow.startPulse()
            } else {
                FloatRingWindow.startPulse()
            }
        }
    }

    private fun canDrawOverlay(): Boolean {
        return Settings.canDrawOverlays(App.context())
    }

    fun isMusicShown(): Boolean {
        return musicShown
    }

    /**
     * Setting this to true makes showMusic a no-op until it is cleared.
     */
    fun setMusicShown(shown: Boolean) {
        musicShown = shown
    }

    fun isAttached(): Boolean {
        return attached
    }

    /**
     * Lets callers reset the guard, for example to 0 so that startPulse can run again.
     */
    fun setPulsing(count: Int) {
        pulsing = count
    }

    private fun isNearSensor(): Boolean {
        val sensorManager = App.context().getSystemService(SensorManager::class.java)
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        if (sensor == null) {
            return false
        }
        var isNear = false
        // The listener is registered on a fresh HandlerThread, and the first reading is awaited
        // for at most 500 ms before the looper quits. A reading of 0 counts as near, and the
        // listener unregisters itself after its first event, or is unregistered when none came.
        val firstReading = CountDownLatch(1)
        val handlerThread = HandlerThread("sensor-lis")
        handlerThread.start()
        val looper = handlerThread.looper
        val handler = Handler(looper)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                if (event == null) return
                ("onSensorChanged  ----> " + if (event.values != null)
                    Arrays.toString(event.values)
                else null).e()
                isNear = try {
                    event.values[0] == 0f
                } catch (e: Throwable) {
                    false
                }
                sensorManager.unregisterListener(this)
                firstReading.countDown()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        sensorManager!!.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_FASTEST, handler)
        // On a timeout, await simply returns and isNear stays false, so a missing reading counts
        // as not near.
        firstReading.await(500, TimeUnit.MILLISECONDS)
        sensorManager.unregisterListener(listener)
        // quitSafely lets any event already queued on the thread finish before the HandlerThread
        // ends.
        looper.quitSafely()
        ("isNear  ----> $isNear").e()
        return isNear
    }
}
