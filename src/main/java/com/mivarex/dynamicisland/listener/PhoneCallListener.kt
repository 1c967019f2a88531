/*
 * Shows a phone icon in the floating ring window when a phone-state broadcast reports ringing, at
 * most once per ring sequence. ringPending is cleared on the first ringing state and set again
 * only when the state returns to idle. An off-hook state changes nothing.
 */
package com.mivarex.dynamicisland.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.telephony.TelephonyManager
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow

class PhoneCallListener : BroadcastReceiver() {

    private val expectedAction = TelephonyManager.ACTION_PHONE_STATE_CHANGED
    /**
     * This is per-instance state, so the once-per-ring rule holds only for broadcasts delivered to
     * the same receiver object.
     */
    private var ringPending = true

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == null || intent.action != expectedAction) {
            return
        }
        val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)

        if (state == TelephonyManager.EXTRA_STATE_RINGING) {

            // Repeated ringing broadcasts before an idle state are ignored here.
            if (!ringPending) {
                return
            }
            FloatRingWindow.showIcon("phone",
                BitmapFactory.decodeResource(context.resources, R.mipmap.phone))

            ringPending = false

        } else if (state == TelephonyManager.EXTRA_STATE_OFFHOOK) {


        } else if (state == TelephonyManager.EXTRA_STATE_IDLE) {
            // An idle state re-arms the flag, so the next ringing state shows the icon again.
            ringPending = true
        }

    }

}
