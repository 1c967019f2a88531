/*
 * Builds and posts app notifications through one lazily cached NotificationManager. createBuilder
 * sets up the channel on Android 8 and later and fills in the title, text and icon. showProgress
 * adds a progress bar and posts under a caller-chosen id, so repeated calls with the same id
 * update one notification.
 */
package app.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.mivarex.dynamicisland.App;
import com.mivarex.dynamicisland.R;

public class NotificationHelper {

    public static NotificationManager manager;

    public static void cancel(int id) {
        getManager().cancel(id);
    }

    public static NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) App.Companion
                    .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * On Android 8 and later, id becomes the channel id and the package name becomes the channel's
     * visible name; older versions ignore id.
     */
    public static Notification.Builder createBuilder(String title, String content, String id) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id
                    , App.Companion.getContext().getPackageName()
                    , NotificationManager.IMPORTANCE_DEFAULT);
            channel.canBypassDnd();//可否绕过，请勿打扰模式
            channel.enableLights(true);//闪光
            channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            channel.canShowBadge();//桌面 launcher 消息圆点
            channel.enableVibration(true);//是否允许震动
            // A null sound makes notifications on this channel silent.
            channel.setSound(null, null);//声音
            channel.getGroup();
            channel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
            channel.setVibrationPattern(new long[]{0});//震动的模式
            channel.shouldShowLights();//是否会闪光

            // The system keeps the settings of a channel that already exists, so edits here only
            // take effect for a new channel id.
            getManager().createNotificationChannel(channel);
            builder = new Notification.Builder(App.Companion.getContext(), id);
        } else {
            builder = new Notification.Builder(App.Companion.getContext());
        }
        return builder
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.icon);
    }

    public static void showProgress(String title,
                                    String content,
                                    int id,
                                    String channelId,
                                    int progress,
                                    int maxProgress) {
        Notification.Builder builder = createBuilder(title, content, channelId);
        // Only the first post alerts, so later updates with the same id change the bar quietly;
        // ongoing keeps it from being swiped away.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setDefaults(8);
        // This is a determinate bar: progress 30 with maxProgress 100 shows it 30% full.
        builder.setProgress(maxProgress, progress, false);
        builder.setWhen(System.currentTimeMillis());
        getManager().notify(id, builder.build());
    }
}
