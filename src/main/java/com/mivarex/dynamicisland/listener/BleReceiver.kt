/*
 * Drives the floating ring window from Bluetooth broadcasts. When a link comes up to a device
 * whose class is headphones, wearable headset or the uncategorized major class, it shows an icon.
 * When a disconnect is requested, it hides the notification view. The bond-state branch only reads
 * the device and returns if it is absent, and a completed disconnect takes no action.
 */
package com.mivarex.dynamicisland.listener

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow

class BleReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                ?: return

        } else if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)

            if (device != null) {
                // The full device class, major and minor bits together, is compared against the
                // three constants below.
                val deviceClass = device.bluetoothClass.deviceClass

                if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                    || deviceClass == BluetoothClass.Device.Major.UNCATEGORIZED
                ) {

                    // The icon bitmap is decoded from the app's resources again on each matching
                    // connection and is shown with a fixed label.
                    FloatRingWindow.showIcon(
                        "albumName",
                        BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
                    )

                }


            }

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED == action) {
            // This runs on the disconnect request, not on the final disconnect.
            FloatRingWindow.hideNotification()

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {

        }

    }
}
