package dialog

import android.app.Activity
import android.app.AlertDialog
import app.device.BillingManager

/**
 * Lets the user pick a VIP plan and a way to pay. Month is payType 1 with 30 days of VIP,
 * permanent is payType 2 with vipTime -1.
 */
class PayDialog(private val activity: Activity) {
    private var dialog: AlertDialog? = null
    private var payType = 1
    private var vipTime = MONTH_SECONDS

    fun show() {
        if (activity.isFinishing) {
            return
        }
        payType = 1
        vipTime = MONTH_SECONDS
        dialog = AlertDialog.Builder(activity)
            .setTitle("开通VIP")
            .setSingleChoiceItems(arrayOf("包月VIP（30天）", "永久VIP"), 0) { _, which ->
                if (which == 0) {
                    payType = 1
                    vipTime = MONTH_SECONDS
                } else {
                    payType = 2
                    vipTime = -1
                }
            }
            .setPositiveButton("支付宝") { _, _ ->
                BillingManager.getInstance().pay(activity, false, payType, vipTime)
            }
            .setNegativeButton("其他方式") { _, _ ->
                BillingManager.getInstance().pay(activity, true, payType, vipTime)
            }
            .create()
        dialog?.show()
    }

    fun dismiss() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    companion object {
        const val MONTH_SECONDS = 30L * 24 * 3600
    }
}
