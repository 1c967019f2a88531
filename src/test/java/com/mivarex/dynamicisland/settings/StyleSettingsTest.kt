/*
 * Robolectric tests for the island's style and switch settings: taps and seek-bar moves on
 * MainActivity's home and style tabs and on BaseStyleActivity are checked against stored
 * AppSettings values and the island view's layout. The top-level helpers touch and slide dispatch
 * real touch events, so listeners that react only to user input run; SwitchSettingsTest also uses
 * slide. Most tests call attachIsland first so that islandView() has a view to read.
 */
package com.mivarex.dynamicisland.settings

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.SeekBar
import app.device.AppSettings
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.attachIsland
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.idle
import com.mivarex.dynamicisland.islandView
import com.mivarex.dynamicisland.listener.NotificationListener
import com.mivarex.dynamicisland.ui.activity.BaseStyleActivity
import com.mivarex.dynamicisland.ui.activity.MainActivity
import com.mivarex.dynamicisland.ui.view.SwitchButton
import com.mivarex.dynamicisland.util.ConfigInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** A finger tap on [v] at (x, y): down, then up. */
fun touch(v: View, x: Float = v.width / 2f, y: Float = v.height / 2f) {
    // Down and up share one down time, t.
    val t = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val e = MotionEvent.obtain(t, t, action, x, y, 0)
        v.dispatchTouchEvent(e)
        // Returns the event to MotionEvent's pool once dispatched.
        e.recycle()
    }
    // Advances the paused main looper by a second, so work the tap posted with a delay up to that
    // long runs too.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** Touches [bar]'s track at the pixel nearest [value]; returns the value picked. */
fun slide(bar: SeekBar, value: Int): Int {
    // The x coordinate is paddingLeft + trackWidth * value / max; with paddingLeft 10,
    // paddingRight 10, width 320 and max 300, a value of 60 gives 10 + 300 * 60 / 300 = 70. The
    // bar's own rounding may pick a nearby value, so the progress is returned and the tests use
    // it.
    touch(bar, bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * value / bar.max.toFloat())
    return bar.progress
}

@RunWith(RobolectricTestRunner::class)
class StyleSettingsTest {

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun styleTab() = main().also {
        it.findViewById<RadioButton>(R.id.style_tab).performClick()
        idle()
    }

    /**
     * The island lives in its own window, so its layout params are WindowManager.LayoutParams.
     */
    private fun windowParams() = islandView().layoutParams as WindowManager.LayoutParams
    private fun iconWidth() = islandView().findViewById<View>(R.id.icon).layoutParams.width

    /** Home tab: a tap on the island switch is stored and read by the island's show check; a set from code is not. */
    @Test
    fun homeIslandSwitchTapIsStoredAndReadByIsland() {
        attachIsland()
        val sw = main().findViewById<SwitchButton>(R.id.switch_button)
        touch(sw)
        // A single tap turns the stored float flag off.
        assertFalse(AppSettings.isFloatEnabled())
        FloatRingWindow.showBlueState()
        assertEquals(View.INVISIBLE, islandView().visibility)
        // Changes from code, in both directions, leave the switch unchecked again without storing
        // anything.
        sw.isChecked = true
        assertFalse(AppSettings.isSwitchEnabled())
        sw.isChecked = false
        touch(sw)
        assertTrue(AppSettings.isFloatEnabled())
        FloatRingWindow.showBlueState()
        assertEquals(View.VISIBLE, islandView().visibility)
    }

    /** Home tab: the notices switch is stored and read by NotificationListener. */
    @Test
    fun homeNoticesSwitchReadByListener() {
        val sw = main().findViewById<SwitchButton>(R.id.notificationEnabled)
        val listener = Robolectric.buildService(NotificationListener::class.java).get()
        // Non-null while notices are enabled; after the tap it returns null.
        assertNotNull(listener.checkPlaybackAllowed())
        touch(sw)
        assertNull(listener.checkPlaybackAllowed())
    }

    /** Style tab: the bars store x, y, size, width and spacing (spacing >= size, width >= spacing); the preview reads them. */
    @Test
    fun styleTabBarsStoreAndPreview() {
        attachIsland()
        val main = styleTab()
        fun bar(id: Int) = main.findViewById<SeekBar>(id)
        val size = slide(bar(R.id.size_seek_bar), 60)
        assertEquals(size, iconWidth())
        // Asking for a spacing below the size stores the size, because spacing may not be less
        // than size.
        slide(bar(R.id.spacing_seek_bar), size - 20)
        assertEquals(size, AppSettings.getSpacingWidth())
        val spacing = slide(bar(R.id.spacing_seek_bar), 150)
        // In the same way, a width below the spacing stores the spacing.
        slide(bar(R.id.animation_width), spacing - 50)
        assertEquals(spacing, AppSettings.getAnimationWidth())
        val width = slide(bar(R.id.animation_width), 300)
        assertTrue(AppSettings.isConfigured())
        // The window keeps the spacing width here; it takes the animation width once a position
        // bar moves, as the final check shows.
        assertEquals(spacing, windowParams().width)
        assertEquals(width, islandView().findViewById<View>(R.id.expand).layoutParams.width)
        val x = slide(bar(R.id.posx_seek_bar), 100)
        val y = slide(bar(R.id.posy_seek_bar), 50)
        val lp = windowParams()
        // The window's y is the stored y minus 4; for example, a picked y of 50 gives lp.y 46.
        assertEquals(listOf(x, y - 4, width), listOf(lp.x, lp.y, lp.width))
    }

    /** Style tab one-time config: with consent and no width set, the preset or saved config for Build.MODEL is applied. */
    @Test
    fun styleTabAppliesConfigForModel() {
        attachIsland()
        ShadowBuild.setModel("Pixel 7")
        styleTab()
        // Without consent the model's preset is not applied, so positionX still reads 300.
        assertEquals(300, AppSettings.positionX())
        AppSettings.setPrivacyAgreed(true)
        styleTab()
        assertEquals(listOf(340, 30, 80, 400, 120), AppSettings.run { listOf(positionX(), positionY(), minSize(), maxSize(), ringSize()) })
        ShadowBuild.setModel("Mine")
        // The constructor takes x, y, width, size and spacing in that order, as the assertion
        // shows: 10, 20, 200, 50, 90 are read back as posX 10, posY 20, size 50, width 200,
        // spacing 90.
        ConfigInfo("mine", "Mine", 10, 20, 200, 50, 90).save()
        styleTab()
        assertEquals(listOf(10, 20, 50, 200, 90), AppSettings.run { listOf(getPosX(), getPosY(), getSize(), getAnimationWidth(), getSpacing()) })
        AppSettings.setPosX(5)
        // Once the width is marked as changed, opening the tab again no longer applies the config,
        // so the 5 set by hand stays.
        AppSettings.setAnimationWidthChanged(true)
        styleTab()
        assertEquals(5, AppSettings.getPosX())
    }

    /** BaseStyleActivity: moves by the user are stored (spacing >= size) and previewed; a move from code is not stored. */
    @Test
    fun baseStyleStoresUserMoves() {
        attachIsland()
        val a = Robolectric.buildActivity(BaseStyleActivity::class.java).setup().get()
        idle()
        val size = slide(a.findViewById(R.id.size_seek_bar), 70)
        assertEquals(size, iconWidth())
        slide(a.findViewById(R.id.spacing_seek_bar), size - 20)
        assertEquals(size, AppSettings.ringSize())
        assertEquals(slide(a.findViewById(R.id.posx_seek_bar), 120), windowParams().x)
        // A progress set from code is not stored, so positionY keeps its 20.
        a.findViewById<SeekBar>(R.id.posy_seek_bar).progress = 10
        assertEquals(20, AppSettings.positionY())
    }
}
