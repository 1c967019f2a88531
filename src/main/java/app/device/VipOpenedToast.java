/*
 * Runnable posted on the UI thread by VipUpdateCallback after the VIP change is saved; it shows a
 * success toast.
 */
package app.device;

import com.mivarex.dynamicisland.App;

public class VipOpenedToast implements Runnable {
    public final VipUpdateCallback vipUpdateCallback;

    public VipOpenedToast(VipUpdateCallback vipUpdateCallback) {
        this.vipUpdateCallback = vipUpdateCallback;
    }

    @Override
    public void run() {
        App.Companion.showToast("成功开通vip");
    }
}
