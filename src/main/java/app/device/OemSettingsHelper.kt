/*
 * Opens a vendor's own permission editor for this app. Each intent names the editor by an explicit
 * component and passes the package name under that vendor's own extra key. Each open method builds
 * its intent and hands it to startOrFallback. When starting the editor throws, that method opens
 * the app details page from createSettingsIntent instead. createSettingsIntent is public, so other
 * code can build the same fallback page.
 */
package app.device

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the vendors' own permission screens. When a screen cannot be started (another ROM
 * version, or not that vendor at all) the app's details page in Settings opens instead.
 */
object OemSettingsHelper {

    /**
     * The action, component and extra key all differ between vendors, so each method hard-codes
     * its own.
     */
    @JvmStatic
    fun openXiaomiPermissionPage(activity: Activity) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            .setComponent(
                ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
            )
            .putExtra("extra_pkgname", activity.packageName)
        startOrFallback(activity, intent)
    }

    @JvmStatic
    fun openMeizuPermissionPage(activity: Activity) {
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            .setComponent(ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"))
            .addCategory(Intent.CATEGORY_DEFAULT)
            .putExtra("packageName", activity.packageName)
        startOrFallback(activity, intent)
    }

    @JvmStatic
    fun openOppoPermissionPage(activity: Activity) {
        // No action is set; the explicit component alone picks the activity.
        val intent = Intent()
            .setComponent(
                ComponentName(
                    "com.coloros.safecenter",
                    "com.coloros.safecenter.permission.PermissionManagerActivity"
                )
            )
            .putExtra("packageName", activity.packageName)
        startOrFallback(activity, intent)
    }

    /**
     * The Settings page with this app's details, as a new task.
     */
    @JvmStatic
    fun createSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    private fun startOrFallback(activity: Activity, intent: Intent) {
        // Any exception, such as ActivityNotFoundException, leads to the fallback. A failure while
        // starting the fallback is not caught and reaches the caller.
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            activity.startActivity(createSettingsIntent(activity))
        }
    }
}
