/*
 * Runnable posted on the UI thread by ServerTimeListener when the server time cannot be fetched;
 * it shows a contact-support toast.
 */
package app.device;

import com.mivarex.dynamicisland.App;

public class ServerTimeFailToast implements Runnable {
    public final ServerTimeListener serverTimeListener;

    public ServerTimeFailToast(ServerTimeListener serverTimeListener) {
        this.serverTimeListener = serverTimeListener;
    }

    @Override
    public void run() {
        App.Companion.showToast("请联系客服反馈");
    }
}
