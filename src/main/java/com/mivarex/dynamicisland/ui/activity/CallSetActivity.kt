/*
 * Call-notification settings screen with a single switch that mirrors
 * AppSettings.isCallNotifyEnabled.
 */
package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import android.widget.CompoundButton
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity
import com.mivarex.dynamicisland.ui.view.SwitchButton
import app.device.AppSettings

class CallSetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_callfy)
        setTitleText("来电通知");
        // The checked state is set before the listener is attached, so loading the saved value
        // does not write it back.
        findViewById<SwitchButton>(R.id.switch_button1).setChecked(AppSettings.isCallNotifyEnabled());
        findViewById<SwitchButton>(R.id.switch_button1).setOnCheckedChangeListener { compoundButton, isChecked ->
            onCallSwitchChanged(compoundButton, isChecked)
        }
    }

    private fun onCallSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Each toggle is saved at once; there is no separate save step.
        AppSettings.setCallNotifyEnabled(isChecked);
    }
}
