package app.device

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import java.util.Calendar

/**
 * Schedules the do-not-disturb alarms. Each alarm is a broadcast with action
 * "<packageName>.alarm" whose PendingIntent request code is the alarm id, so an id can be
 * replaced or cancelled on its own.
 */
object AlarmHelper {

    @JvmStatic
    fun setAlarm(
        context: Context,
        flag: Int,
        hour: Int,
        minute: Int,
        id: Int,
        week: Int,
        tips: String,
        soundOrVibrator: Int,
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = alarmIntent(context, "")
            .putExtra("flag", flag)
            .putExtra("hour", hour)
            .putExtra("minute", minute)
            .putExtra("id", id)
            .putExtra("week", week)
            .putExtra("tips", tips)
            .putExtra("soundOrVibrator", soundOrVibrator)
        val pendingIntent = PendingIntent.getBroadcast(
            context, id, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val time = nextTime(hour, minute)
        // Exact alarms need the user's consent from Android 12 on; without it the alarm is inexact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        }
    }

    /**
     * Cancels the alarm set with [id]. An empty [action] means the action setAlarm uses.
     */
    @JvmStatic
    fun cancelAlarm(context: Context, action: String, id: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context, id, alarmIntent(context, action),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        ) ?: return
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    private fun alarmIntent(context: Context, action: String): Intent =
        Intent(action.ifEmpty { context.packageName + ".alarm" }).setPackage(context.packageName)

    // The next time the clock shows hour:minute: today if still ahead, otherwise tomorrow.
    private fun nextTime(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_YEAR, 1)
        }
        return next.timeInMillis
    }
}
