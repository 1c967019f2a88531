/*
 * Callback for saving the paid VIP change: each hook runs the HttpCallback default first, then
 * posts a success or contact-support toast on the paying activity's UI thread.
 */
package app.device;

import remote.HttpCallback;

public class VipUpdateCallback extends HttpCallback {
    public final ServerTimeListener serverTimeListener;

    public VipUpdateCallback(ServerTimeListener serverTimeListener) {
        this.serverTimeListener = serverTimeListener;
    }

    @Override
    public void onFailure(final Exception exception) {
        super.onFailure(exception);
        serverTimeListener.payRunnable.activity.runOnUiThread(new ContactServiceToast(this));
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        serverTimeListener.payRunnable.activity.runOnUiThread(new VipOpenedToast(this));
    }
}
