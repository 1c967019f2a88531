/*
 * Runs one payment on a worker thread. On success it marks the current user as VIP locally and
 * asks the server for the time, so ServerTimeListener can compute and save the new expiry. Toasts
 * go back through the activity's UI thread.
 */
package app.device;

import android.app.Activity;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;

import com.alipay.sdk.app.PayTask;
import com.mivarex.dynamicisland.model.MyUser;
import com.mivarex.dynamicisland.model.PayResult;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import remote.UserManager;

import java.util.Map;

public class PayRunnable implements Runnable  {
    public final BillingManager billingManager;
    public final Activity activity;
    public final String payInfo;
    /**
     * In seconds; ServerTimeListener multiplies it by 1000 before adding it to the expiry.
     */
    public final long vipDuration;

    public PayRunnable(BillingManager billingManager, Activity activity, String payInfo, long vipDuration) {
        this.billingManager = billingManager;
        this.activity = activity;
        this.payInfo = payInfo;
        this.vipDuration = vipDuration;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the payment UI finishes, which is why this runs off the main thread.
        Map<String, String> result = alipay.payV2(payInfo, true);

        result.toString();

        PayResult payResult = new PayResult(result);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
// 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
// 支付成功后，更新用户vip状态
            MobclickAgent.onEvent(activity, "paysuccess", AnalyticsConfig.getChannel(activity));
            MyUser user = UserManager.getCurrentUser();
            // A negative duration also sets the VIP flag, while vip1 is set on every successful
            // payment; both changes stay local until ServerTimeListener saves the user.
            if (vipDuration < 0) {
                user.setVIP(true);
            }
            user.setVip1(true);
            activity.runOnUiThread(new PaySuccessToast(this));
//更新数据，获取服务器时间
            Bmob.getServerTime(new ServerTimeListener(this, user));
        } else {
            activity.runOnUiThread(new PayFailToast(this));
        }
    }
}
