package dialog

import android.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.device.openNotificationListenerSettings
import app.device.requestOverlayPermission
import com.mivarex.dynamicisland.ui.BaseActivity

/**
 * Explains a feature and lists the missing permissions. The positive button leads to the overlay
 * settings, the notification-listener settings or the runtime permission request, by the content.
 */
class InfoDialog(private val activity: BaseActivity) {
    fun show(content: String, permissions: List<String>) {
        if (activity.isFinishing) {
            return
        }
        // A copy, because callers pass a live list that is cleared and refilled later.
        val missing = permissions.toList()
        val message = StringBuilder(content)
        for (permission in missing) {
            message.append(permission).append('\n')
        }
        AlertDialog.Builder(activity)
            .setTitle("权限说明")
            .setMessage(message.toString().trim())
            .setNegativeButton("取消", null)
            .setPositiveButton("去开启") { _, _ ->
                if (content.contains("悬浮窗")) {
                    requestOverlayPermission(activity)
                } else if (content.contains("通知权限")) {
                    activity.openNotificationListenerSettings()
                } else if (missing.isNotEmpty()) {
                    ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 1)
                }
            }
            .create()
            .show()
    }
}
