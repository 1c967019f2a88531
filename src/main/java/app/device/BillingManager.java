/*
 * Wraps the Bmob backend calls the app makes: a per-channel request count with a ten-second
 * timeout, a list of config records, refreshing and saving the logged-in user, starting a payment
 * and checking for a newer version. Each query reports asynchronously through an HttpCallback from
 * inside its Bmob listener. The payment path hands a signed order to PayRunnable on its own
 * thread, and ServerTimeListener later calls getInstance().updateUser to save the new VIP expiry.
 */
package app.device;

import android.app.Activity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.update.AppVersion;

import com.mivarex.dynamicisland.App;
import com.mivarex.dynamicisland.model.FristInfor;
import com.mivarex.dynamicisland.model.MyUser;
import com.umeng.analytics.AnalyticsConfig;

import config.AppConfig;
import dialog.UpdateDialog;
import payment.PaymentLauncher;
import remote.HttpCallback;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BillingManager {

    /**
     * Shared instance; the public constructor also assigns it, so each new BillingManager replaces
     * the one getInstance returns.
     */
    public static BillingManager instance;
    public BillingManager() {
        instance = this;
    }

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Reports the record's request count when its channel is "all" or equals this install's
     * analytics channel, and 0 for any other channel; for example, channel "all" with count 5
     * gives success(5).
     */
    public void fetchFristInfor(String objectId, final HttpCallback callback) {
        final Timer timer = new Timer();
        // Only the first of the timeout and the answer reaches the callback.
        final AtomicBoolean answered = new AtomicBoolean();
        // Fires after 10000 ms on the Timer's own thread rather than the main thread, so a failure
        // reaching the callback this way must not touch views directly.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true)) callback.fail(new Exception("超时"));
            }
        }, 10000);
        BmobQuery<FristInfor> query = new BmobQuery<FristInfor>();
        query.getObject(objectId, new QueryListener<FristInfor>() {
            @Override
            public void done(FristInfor fristInfor, BmobException e) {
                // A reply arriving after the timeout has already failed the callback is dropped by
                // the flag check below.
                timer.cancel();
                if (!answered.compareAndSet(false, true)) return;
                if (e == null) {
                    if (fristInfor.getChannel().equals("all") || fristInfor.getChannel().equals(AnalyticsConfig.getChannel(App.Companion.getContext()))) {
                        callback.success(fristInfor.getRequestCount() );
                    } else {
                        callback.success(0);
                    }
                } else {
                    callback.fail(e);
                }
            }
        });
    }

    /**
     * Lists up to 500 rows whose querykey is "key"; on error only the message text reaches fail.
     */
    public void queryFristInfors(final HttpCallback callback) {
        BmobQuery<FristInfor> query = new BmobQuery<FristInfor>();
        query.addWhereEqualTo("querykey", "key");
        query.setLimit(500);
//执行查询方法
        query.findObjects(new FindListener<FristInfor>() {
            @Override
            public void done(List<FristInfor> object, BmobException e) {
                if (e == null) {
                    callback.success(object);
                } else {
                    new StringBuilder().append("失败：").append(e.getMessage()).append(",").append(e.getErrorCode());
                    callback.fail(new Exception("" + e.getMessage()));
                }
            }
        });
    }

    /**
     * When no user is logged in, only a toast is shown and the callback gets neither success nor
     * fail.
     */
    public void fetchUserInfo(final HttpCallback callback) {
        if (BmobUser.isLogin()) {
            BmobUser.fetchUserInfo(new FetchUserInfoListener<MyUser>() {
                @Override
                public void done(MyUser user, BmobException e) {
                    if (e == null) {
                        callback.success(user);
                    } else {
                        if (e.getErrorCode() == 101) {
                            callback.fail(new Exception("请输入正确的邀请码"));
                        } else {
                            callback.fail(new Exception("" + e.getMessage()));
                        }
                        new StringBuilder().append("失败：").append(e.getMessage()).append(",").append(e.getErrorCode());
                    }
                }
            });
        } else {
            App.Companion.showToast("请先登录");
        }
    }


    /**
     * Success carries an empty string, so callers get no data back from it.
     */
    public void updateUser(MyUser user, final HttpCallback callback) {
        user.update(new UpdateListener() {

            @Override
            public void done(BmobException e) {
                if (e == null) {
                    callback.success("");
                } else {
                    callback.fail(new Exception("" + e.getMessage()));
                    new StringBuilder().append("setUserInfo更新失败：").append(e.getMessage()).append(",").append(e.getErrorCode());

                }
            }
        });
    }

    /**
     * Read by pay on the non-aliPay branch, where a non-empty key makes rsa2 true.
     */
    public static String rsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";
    public static String alipayAppId = "YOUR_ALIPAY_APP_ID";

    /**
     * aliPay true hands payType to PaymentLauncher; false builds and signs the order here and
     * passes vipTime to PayRunnable, which adds it to the VIP expiry after a successful payment.
     */
    public void pay(final Activity act, boolean aliPay, int payType, long vipTime) {
        if (aliPay) {
            new PaymentLauncher(act, payType).start();
        } else {
            boolean rsa2 = (rsaPrivateKey.length() > 0);
            Map<String, String> params = OrderInfoUtil.buildOrderParamMap(alipayAppId, rsa2,payType);
            String orderParam = OrderInfoUtil.buildOrderParam(params);

            String sign = OrderInfoUtil.getSign(params, rsaPrivateKey, rsa2);
            final String orderInfo = orderParam + "&" + sign;

            final Runnable payRunnable = new PayRunnable(this, act, orderInfo, vipTime);
            // PayRunnable blocks while the payment SDK runs, so it gets its own thread.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * sourceFrom goes to the dialog and also decides whether the "latest version" toast appears,
     * which happens only for 2.
     */
    public void checkUpdate(Activity act, int sourceFrom) {
        BmobQuery<AppVersion> query = new BmobQuery<AppVersion>();
        query.addWhereEqualTo("platform", "Android");
        query.addWhereEqualTo("ios_url", "key");
        query.setLimit(500);
//执行查询方法
        query.findObjects(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> object, BmobException e) {
                if (e == null) {
                    // The scan stops at the first newer matching row, so an "appurl" row after it
                    // never reaches AppConfig.
                    for (AppVersion apkInfo : object) {
                        if (apkInfo.getChannel().equals("appurl")) {
                            AppConfig.setAppUrl(apkInfo.getAndroid_url());
                        }
                        // Example: installed version code 12 and a row with version_i 13 opens the
                        // dialog; version_i 12 is skipped.
                        if (apkInfo.getChannel().equals(AnalyticsConfig.getChannel(App.Companion.getContext())) || apkInfo.getChannel().equals("allupdate")) {
                            if (apkInfo.getVersion_i() > TimeRangeUtil.getVersionCode()) {
                                String updateContent = "";
                                // target_size must be a numeric string, since Long.parseLong
                                // throws on anything else.
                                updateContent = "最新版本：" + apkInfo.getVersion()
                                        + "\n最新版本大小：" + TimeRangeUtil.formatSize(Long.parseLong(apkInfo.getTarget_size())) + "\n\n" + "更新内容\n" + apkInfo.getUpdate_log();
                                AppConfig.setHasUpdate(true);
                                UpdateDialog.getInstance(act).reset();
                                UpdateDialog.getInstance(act).show(sourceFrom, updateContent, apkInfo.getAndroid_url());
                                return;
                            }
                        }
                    }
                    if (sourceFrom == 2) {
                        App.Companion.showToast("已是最新版");
                    }
                    AppConfig.setHasUpdate(false);
                } else {
                    // On a failed query only sourceFrom 2 changes state, setting the update flag
                    // and showing the same toast; other values leave the flag as it was.
                    if (sourceFrom == 2) {
                        AppConfig.setHasUpdate(true);
                        App.Companion.showToast("已是最新版");
                    }
                    new StringBuilder().append("失败：").append(e.getMessage()).append(",  ").append(e.toString());
                }
            }
        });
    }

}
