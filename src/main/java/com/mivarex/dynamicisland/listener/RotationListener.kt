/*
 * Keeps the current display rotation in a shared field, re-reading the default display on each
 * configuration-change broadcast once register() has subscribed.
 */
package com.mivarex.dynamicisland.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Surface
import android.view.WindowManager
import com.mivarex.dynamicisland.App

object RotationListener : BroadcastReceiver() {

    var rotation = Surface.ROTATION_0
    var registered = false

    /**
     * Reads as portrait until register() runs; after that only ROTATION_0 counts, so 90, 180 and
     * 270 do not.
     */
    val isPortrait get() = !registered || rotation == Surface.ROTATION_0

    fun register() {
        App.getInstance().registerReceiver(this, IntentFilter("android.intent.action.CONFIGURATION_CHANGED"))
        registered = true
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent is ignored, and any configuration change triggers a fresh rotation read.
        App.getInstance().getSystemService(WindowManager::class.java)!!.apply {
            defaultDisplay.rotation.also {
                rotation = it
            }
        }
    }
}
