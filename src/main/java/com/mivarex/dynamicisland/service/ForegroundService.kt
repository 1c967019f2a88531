/*
 * Each start command posts the ongoing notification and puts the service in the foreground under
 * one fixed id, so repeated starts replace the same notification. START_STICKY asks the system to
 * recreate the service after it is killed.
 */
package com.mivarex.dynamicisland.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.device.NotificationHelper
import com.mivarex.dynamicisland.R

/**
 * Keeps the app alive after boot with an ongoing notification.
 */
class ForegroundService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationHelper.createBuilder(
            getString(R.string.app_name), "灵动小组件正在运行", CHANNEL_ID
        ).build()
        startForeground(NOTIFICATION_ID, notification)
        return START_STICKY
    }

    /**
     * Returns null, so the service cannot be bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val NOTIFICATION_ID = 1001
        const val CHANNEL_ID = "foreground"
    }
}
