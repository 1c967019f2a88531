/*
 * Accessibility service that publishes its running instance and window manager through the
 * companion object for other code to use. onServiceConnected limits events to notification state
 * changes. After a 300 ms delay, it stores the window manager and clears any floating ring window.
 * onDestroy clears both references and removes the window, so callers must null-check getService()
 * and getWindowManager().
 */
package com.mivarex.dynamicisland.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ServiceConnection
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import app.device.weakLazy
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow

class AccService : AccessibilityService() {
    companion object {
        private var instance: AccService? = null
        private var windowManager: WindowManager? = null
        /**
         * True while instance is set, from onCreate or onServiceConnected until onDestroy.
         */
        val isConnected: Boolean get() = getService() != null
        fun getService(): AccService? = instance
        fun getWindowManager(): WindowManager? = windowManager
    }

    /**
     * Main-looper handler, built on first use through weakLazy.
     */
    val handler by weakLazy { Handler(Looper.getMainLooper()) }

    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    override fun onDestroy() {
        instance = null
        windowManager = null
        super.onDestroy()
        FloatRingWindow.removeWindow()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        val info = AccessibilityServiceInfo()
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
        info.flags = AccessibilityServiceInfo.DEFAULT
        instance = this
        // Until this delayed block runs, isConnected is already true but getWindowManager() still
        // returns null.
        Handler().postDelayed({
            windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            FloatRingWindow.removeWindow()
        }, 300L)
        // Assigning serviceInfo applies the event type, feedback and flags built above to the
        // running service.
        this.serviceInfo = info
    }

    override fun unbindService(conn: ServiceConnection) {
        super.unbindService(conn)
    }

    override fun onInterrupt() {

    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {

    }
}
