package payment

import android.app.Activity

import com.mivarex.dynamicisland.App

/**
 * The second pay path. Its provider cannot be reached here, so every attempt ends unpaid.
 */
class PaymentLauncher(private val activity: Activity, val payType: Int) {

    /** Reports the payment as not completed, on the UI thread. */
    fun start() {
        activity.runOnUiThread {
            App.showToast("支付未完成")
        }
    }
}
