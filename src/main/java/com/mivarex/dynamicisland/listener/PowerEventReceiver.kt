/*
 * Tracks charging state and battery level from system power broadcasts, and shows a charging
 * notice on the floating ring when power is connected. register() subscribes the singleton on the
 * App context. It then feeds the sticky battery intent returned by registration straight into
 * onReceive, so batteryLevel is filled before the first live broadcast. Other code reads charging
 * and batteryLevel as shared mutable fields that only onReceive updates.
 */
package com.mivarex.dynamicisland.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.os.BatteryManager
import app.device.checkCharging
import app.device.getBatteryLevel
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow

object PowerEventReceiver : BroadcastReceiver() {

    /**
     * Starts from checkCharging() when the object is first touched, then follows the connect and
     * disconnect broadcasts.
     */
    var charging = checkCharging()
    /**
     * Battery level in thousandths of the scale, kept within 0..999; it stays 0 until the first
     * battery-changed intent arrives.
     */
    var batteryLevel = 0

    fun createFilter(): IntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_POWER_CONNECTED)
        addAction(Intent.ACTION_POWER_DISCONNECTED)
        addAction(Intent.ACTION_BATTERY_LOW)
        addAction(Intent.ACTION_BATTERY_OKAY)
        addAction(Intent.ACTION_BATTERY_CHANGED)
    }

    fun register() {
        // registerReceiver returns the current sticky ACTION_BATTERY_CHANGED intent, or null, so
        // the level is seeded without waiting for a change.
        App.getInstance().registerReceiver(this, createFilter())?.also {
            onReceive(App.getInstance(), it)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                // Scaling by 1000 keeps one extra digit without floats: level 57 with scale 100
                // gives 57000 / 100 = 570, and a full 100/100 gives 1000, which the clamp below
                // turns into 999.
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1).times(1000)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                val newLevel = level / scale
                if (newLevel != batteryLevel){
                    batteryLevel = newLevel
                    if (batteryLevel >= 1000){
                        batteryLevel = 999
                    }
                }
            }
            Intent.ACTION_POWER_CONNECTED -> {
                charging = true
                // The fraction passed here comes from getBatteryLevel() divided by 1000, not from
                // the batteryLevel field.
                FloatRingWindow.showPowerStatus("powered", BitmapFactory.decodeResource(context.resources, R.drawable.color_charge), getBatteryLevel().toFloat() / 1000f)
            }
            Intent.ACTION_POWER_DISCONNECTED -> {
                charging = false
            }
            Intent.ACTION_BATTERY_LOW -> {
            }
            Intent.ACTION_BATTERY_OKAY -> {
            }
        }
    }
}
