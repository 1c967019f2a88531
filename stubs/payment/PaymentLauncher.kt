// Stand-in for the second payment provider, which cannot be had here: every attempt ends unpaid.
package payment

import android.app.Activity

import com.mivarex.dynamicisland.App

class PaymentLauncher(private val activity: Activity, val payType: Int) {

    /** Reports the payment as not completed, on the UI thread. */
    fun start() {
        activity.runOnUiThread {
            App.showToast("支付未完成")
        }
    }
}
