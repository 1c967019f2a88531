/*
 * Runnable posted on the UI thread by VipUpdateCallback when saving the VIP change fails; it shows
 * a contact-support toast.
 */
package app.device;

import com.mivarex.dynamicisland.App;

public class ContactServiceToast implements Runnable {
    public final VipUpdateCallback vipUpdateCallback;

    public ContactServiceToast(VipUpdateCallback vipUpdateCallback) {
        this.vipUpdateCallback = vipUpdateCallback;
    }

    @Override
    public void run() {
        App.Companion.showToast("请联系客服反馈");
    }
}
