package dialog

import android.app.Activity
import android.app.AlertDialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.device.AppSettings
import app.util.BrowserLauncher
import com.mivarex.dynamicisland.ui.BaseActivity

/**
 * The privacy consent. Agreeing stores the consent and, on a BaseActivity, goes on to the
 * permission requests; refusing closes the activity.
 */
class LoadingDialog(private val activity: Activity) {
    private val dialog: AlertDialog

    init {
        val text = SpannableStringBuilder("欢迎使用灵动小组件！请您仔细阅读")
        appendLink(text, "《用户协议》", USER_URL)
        text.append("和")
        appendLink(text, "《隐私政策》", PRIVACY_URL)
        text.append("，点击“同意”即表示您已阅读并同意全部条款。")

        val padding = (20 * activity.resources.displayMetrics.density).toInt()
        val message = TextView(activity)
        message.setPadding(padding, padding, padding, 0)
        message.text = text
        message.movementMethod = LinkMovementMethod.getInstance()

        dialog = AlertDialog.Builder(activity)
            .setTitle("用户协议和隐私政策")
            .setView(message)
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                AppSettings.setPrivacyAgreed(true)
                dismiss()
                if (activity is BaseActivity) {
                    activity.requestRequiredPermissions()
                }
            }
            .setNegativeButton("不同意") { _, _ ->
                dismiss()
                activity.finish()
            }
            .create()
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, url: String) {
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                BrowserLauncher.openUrl(activity, url)
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun show() {
        if (!activity.isFinishing && !dialog.isShowing) {
            dialog.show()
        }
    }

    fun showDialog() {
        show()
    }

    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    companion object {
        // The pages AboutActivity opens for this app name.
        const val USER_URL = "https://island-app.example/app/dynamicislanduser1.html"
        const val PRIVACY_URL = "https://island-app.example/app/dynamicislandprivacy1.html"
    }
}
