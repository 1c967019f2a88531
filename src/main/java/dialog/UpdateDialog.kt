package dialog

import android.app.Activity
import android.app.AlertDialog
import app.util.BrowserLauncher
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Shows a new version's details; confirming opens the download page. There is one per activity.
 */
class UpdateDialog private constructor(activity: Activity) {
    // Weak, because the instances are the values of a WeakHashMap keyed by the activity.
    private val activityRef = WeakReference(activity)
    private var dialog: AlertDialog? = null

    /** Dismisses the dialog if it is showing. */
    fun reset() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = null
    }

    fun show(sourceFrom: Int, content: String, url: String) {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) {
            return
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle("发现新版本")
            .setMessage(content)
            .setNegativeButton("取消", null)
            .setPositiveButton("立即更新") { _, _ ->
                BrowserLauncher.openUrl(activity, url)
            }
            .create()
        dialog?.show()
    }

    companion object {
        private val dialogs = WeakHashMap<Activity, UpdateDialog>()

        @JvmStatic
        fun getInstance(activity: Activity): UpdateDialog {
            return dialogs.getOrPut(activity) { UpdateDialog(activity) }
        }
    }
}
