/*
 * Shows one switch that is checked when the app's own package name is in
 * AppSettings.smsPackages(). Turning the switch on or off adds or removes that name.
 */
package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import android.widget.CompoundButton
import app.device.AppSettings
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity
import kotlinx.android.synthetic.main.sms_activity.*

class SMSActivity : BaseActivity() {
    companion object {
        private fun onSmsSwitchChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            if (isChecked) {
                // The same package name is used for adding, removing and the contains check in
                // onCreate, so the switch state and the set stay keyed alike.
                AppSettings.smsPackages().add(App.getAppContext().packageName)
            } else {
                AppSettings.smsPackages().remove(App.getAppContext().packageName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sms_activity)
        setTitleText("短信通知")
        // The checked state is set before the listener is attached, so restoring it does not call
        // add or remove.
        switch_button1.isChecked = AppSettings.smsPackages()
            .contains(App.getAppContext().packageName)
        switch_button1.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            onSmsSwitchChanged(
                compoundButton,
                isChecked,
            )
        }
    }
}
