/*
 * At process start, stores itself as the single INS instance, then attaches the floating island
 * when it is permitted and registers the power, rotation and phone-state listeners for the life of
 * the process. The companion accessors all return that instance, so they work only after onCreate
 * has assigned it. It also keeps a first-run flag in memory and caches the installed-app list
 * until it is refreshed.
 */
package com.mivarex.dynamicisland

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.listener.PhoneCallListener
import com.mivarex.dynamicisland.listener.PowerEventReceiver
import com.mivarex.dynamicisland.listener.RotationListener

/**
 * The application: attaches the island and registers the receivers that feed it for the whole
 * life of the process.
 */
class App : Application() {

    companion object {
        lateinit var INS: App
            private set

        fun getContext(): Context = INS
        fun context(): Context = INS
        fun getAppContext(): Context = INS
        fun getInstance(): App = INS
        fun windowManager(): WindowManager = INS.windowManager

        /**
         * Uses the application as the context, so it needs no activity. Like any Toast, it must
         * run on a thread with a Looper.
         */
        fun showToast(text: String) {
            Toast.makeText(INS, text, Toast.LENGTH_SHORT).show()
        }
    }

    object toaster {
        fun show(text: String) = showToast(text)
    }

    val application: Application get() = this
    val windowManager: WindowManager get() = getSystemService(WindowManager::class.java)

    /** One instance for the process, so its once-per-ring state holds between broadcasts. */
    private val phoneCallListener = PhoneCallListener()
    /**
     * Kept only in memory, so it is true again in every new process.
     */
    private var firstRun = true
    private var installedApps: List<ApplicationInfo>? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned before the registrations below, so the companion accessors already work while
        // they run.
        INS = this
        FloatRingWindow.attachWhenPermitted()
        PowerEventReceiver.register()
        RotationListener.register()
        // Registered on the application and never unregistered here, so the same receiver gets
        // phone-state broadcasts as long as the process lives.
        registerReceiver(phoneCallListener, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
    }

    fun showToast(@StringRes id: Int) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
    }

    fun isFirstRun() = firstRun

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }

    /** The installed apps, read once and again on each [refreshAppList]. */
    fun getInstalledApps(): List<ApplicationInfo>? {
        // Null until the first call. getInstalledApplications(0) asks for no extra metadata, and
        // later calls return the same list.
        if (installedApps == null) refreshAppList()
        return installedApps
    }

    fun refreshAppList() {
        installedApps = packageManager.getInstalledApplications(0)
    }
}
