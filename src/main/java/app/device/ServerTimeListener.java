/*
 * Receives the server time after a successful payment, extends the user's VIP expiry by the paid
 * duration and saves the user, with the outcome reported through VipUpdateCallback.
 */
package app.device;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.mivarex.dynamicisland.model.MyUser;

import java.util.Date;

public class ServerTimeListener extends QueryListener<Long> {
    public final PayRunnable payRunnable;
    public final MyUser user;

    public ServerTimeListener(PayRunnable payRunnable, MyUser user) {
        this.payRunnable = payRunnable;
        this.user = user;
    }

    @Override
    public void done(Long aLong, BmobException e) {
        if (e == null) {
            if (user.getVipdate() != null) {
                // The server time is in seconds and the expiry in milliseconds. Example: now
                // 1,000,000 s and duration 86,400 s; a lapsed expiry becomes (1,000,000 + 86,400)
                // * 1000 ms, while a future expiry T becomes T + 86,400,000 ms.
                if (aLong * 1000 > BmobDate.getTimeStamp(user.getVipdate().getDate())) { //已经过期了
                    user.setVipdate(new BmobDate(new Date(aLong * 1000 + payRunnable.vipDuration * 1000)));
                } else {
                    user.setVipdate(new BmobDate(new Date(BmobDate.getTimeStamp(user.getVipdate().getDate()) + payRunnable.vipDuration * 1000)));
                    new StringBuilder().append(user.getVipdate().getDate()).append("   ffjk ").append(aLong * 1000);
                }
            } else {
                user.setVipdate(new BmobDate(new Date(aLong * 1000 + payRunnable.vipDuration * 1000)));
            }
            BillingManager.getInstance().updateUser(user, new VipUpdateCallback(this));
        } else {
            // On failure nothing is saved, so the VIP flags set in PayRunnable stay local.
            payRunnable.activity.runOnUiThread(new ServerTimeFailToast(this));
            new StringBuilder().append("获取服务器时间失败:").append(e.getMessage());
        }
    }
}
