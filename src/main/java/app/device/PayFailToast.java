/*
 * Runnable posted on the UI thread by PayRunnable when the payment status is not success; it shows
 * a contact-support toast.
 */
package app.device;

import com.mivarex.dynamicisland.App;

public class PayFailToast implements Runnable {
        public final PayRunnable payRunnable;

        public PayFailToast(PayRunnable payRunnable) {
            this.payRunnable = payRunnable;
        }

        @Override
        public void run() {
            App.Companion.showToast("请联系客服反馈");
        }
    }
