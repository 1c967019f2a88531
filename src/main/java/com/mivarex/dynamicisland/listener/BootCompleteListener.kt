/*
 * Starts ForegroundService once the device finishes booting, and ignores outgoing-call broadcasts
 * and every other action.
 */
package com.mivarex.dynamicisland.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.mivarex.dynamicisland.service.ForegroundService

class BootCompleteListener : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent!!.action

        if (intent.action == Intent.ACTION_NEW_OUTGOING_CALL) {
            return
        }

        if (action == Intent.ACTION_BOOT_COMPLETED) {
            val serviceIntent = Intent(context, ForegroundService::class.java)
            // From Android O on, an app may start a service from the background only through
            // startForegroundService, which requires the service to call startForeground soon
            // after; older versions use plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }

        }

    }

}
