/*
 * Starts activities from the given activity: two of this app's screens, the battery-optimization
 * list and a viewer for a URL. The two system intents are implicit, so when no app handles one,
 * the ActivityNotFoundException becomes a short toast instead of a crash.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.ui.activity.AboutActivity
import com.mivarex.dynamicisland.ui.activity.MainActivity

/**
 * Starts the app's main and about screens, the battery settings and web pages.
 */
object BrowserLauncher {

    /**
     * Explicit intent to an activity of this app, so nothing is caught.
     */
    fun launch(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }

    fun openBatterySettings(activity: Activity) {
        try {
            activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            App.showToast("无法打开电池优化设置")
        }
    }

    fun openAbout(activity: Activity) {
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }

    fun openUrl(activity: Activity, url: String) {
        try {
            // Uri.parse does not check the text, so a malformed url fails only when no activity
            // accepts it, which shows the toast.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            App.showToast("未找到可以打开链接的浏览器")
        }
    }

    fun open(activity: Activity, url: String) {
        openUrl(activity, url)
    }
}
