package com.mivarex.dynamicisland

import android.os.Looper
import android.view.View
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/** Runs what is queued on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The island is one object for the whole test run: grants the overlay permission, attaches its
 * window to this test's window manager and clears what an earlier test left on it.
 */
fun attachIsland() {
    ShadowSettings.setCanDrawOverlays(true)
    FloatRingWindow.removeWindow()
    FloatRingWindow.hideNotification()
    FloatRingWindow.hideMusic()
    idle()
}

/** The island's root view, which FloatRingWindow keeps to itself. */
fun islandView(): View {
    val field = FloatRingWindow::class.java.getDeclaredField("viewLazy")
    field.isAccessible = true
    return (field.get(FloatRingWindow) as Lazy<*>).value as View
}
