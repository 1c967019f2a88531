/*
 * Opens the system settings screens for the overlay and notification-listener permissions. Each
 * intent is tagged through putSettingsFragmentArgs with this app's component so the settings
 * screen can locate its entry.
 */
package app.device

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.listener.NotificationListener

fun requestOverlayPermission(activity: Activity) {
    Toast.makeText(App.INS.application, R.string.msg_request_permit, Toast.LENGTH_SHORT).show()

    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + App.INS.application.packageName))

    intent.putSettingsFragmentArgs(App::class.java)



    // The result comes back to the activity's onActivityResult under request code 1234.
    activity.startActivityForResult(intent, 1234)
}

fun Context.openNotificationListenerSettings() {

    try {
        App.INS.showToast(R.string.settings_no_notification_listener_permission)
        val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        // Needed because the receiver may be a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.putSettingsFragmentArgs(NotificationListener::class.java)

        startActivity(intent)
    } catch (e: Exception) {
        App.INS.showToast(R.string.settings_notification_listener_permission_open_failed)
        e.printStackTrace()
    }
}

// Passes the component's flattened name as settings fragment args so its entry can be located
fun Intent.putSettingsFragmentArgs(cls: Class<*>) {
    val showArgs = ComponentName(App.INS.application.packageName, cls.name).flattenToString()

    val bundle = Bundle()
    bundle.putString(":settings:fragment_args_key", showArgs)
    // Sent both as a direct extra and inside the show_fragment_args bundle.
    putExtra(":settings:fragment_args_key", showArgs)
    putExtra(":settings:show_fragment_args", bundle)
}
