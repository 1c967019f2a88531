package com.mivarex.dynamicisland

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.mivarex.dynamicisland.listener.NotificationListener
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers

/** Runs what is queued on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The island is one object for the whole test run: grants the overlay permission, attaches its
 * window to this test's window manager and clears what an earlier test left on it.
 */
fun attachIsland() {
    // Robolectric drops the last test's windows, but the view still points at its old window.
    val view = islandView()
    if (view.parent != null) {
        ReflectionHelpers.callInstanceMethod<Any>(View::class.java, view, "dispatchDetachedFromWindow")
        ReflectionHelpers.setField(view, "mParent", null)
    }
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

/**
 * Ends the listener service a test created (it is one static instance) and takes back listener
 * access, also from androidx's cache of the enabled listeners.
 */
fun stopListener() {
    NotificationListener.instance?.onDestroy()
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", "")
    NotificationManagerCompat.getEnabledListenerPackages(app)
}
