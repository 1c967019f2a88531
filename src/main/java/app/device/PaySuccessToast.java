/*
 * Runnable posted on the UI thread by PayRunnable right after a successful payment; it shows a
 * success toast.
 */
package app.device;

import com.mivarex.dynamicisland.App;

public class PaySuccessToast implements Runnable {
    public final PayRunnable payRunnable;

    public PaySuccessToast(PayRunnable payRunnable) {
        this.payRunnable = payRunnable;
    }

    @Override
    public void run() {
        App.Companion.showToast("支付成功，正常处理数据");
    }
}
