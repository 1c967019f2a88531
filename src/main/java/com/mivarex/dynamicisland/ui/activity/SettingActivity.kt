/*
 * Builds the main settings screen. onCreate shows each switch from AppSettings and attaches
 * handlers kept in the companion object, which take the activity as an argument. Most switches
 * only store their flag. The do-not-disturb switch also schedules or cancels alarms 0 and 1. The
 * two charging switches show or remove the charging notification on FloatRingWindow. The hide
 * switch asks for confirmation and finishes the activity. The lingdong switch may open the
 * notification listener settings and then starts NotificationListener. onResume reloads the
 * do-not-disturb and lingdong states and the time range text whenever the screen returns.
 */
package com.mivarex.dynamicisland.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import app.device.AlarmHelper
import app.device.AppSettings
import app.device.BillingManager
import app.device.TimeRangeUtil
import app.device.checkCharging
import app.device.getBatteryLevel
import app.device.openNotificationListenerSettings
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.listener.NotificationListener
import com.mivarex.dynamicisland.ui.BaseActivity
import app.util.BrowserLauncher
import kotlinx.android.synthetic.main.activity_settings.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class SettingActivity : BaseActivity() {

    companion object {


        private fun onVersionClick(
            activity: SettingActivity,
            view: View,
        ) {
            // For non-VIP users the version row does nothing when tapped.
            if (AppSettings.isVip()) {
                BillingManager.getInstance().checkUpdate(activity, 2)
            }
        }

        private fun onPowerSavingClick(
            activity: SettingActivity,
            view: View,
        ) {
            BrowserLauncher.openBatterySettings(activity)
        }


        private fun onPowSaveSwitchChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            // Works like the switch in PowSavActivity, except that leaving the range here only
            // clears lingdong and does not call FloatRingWindow.resetRing().
            AppSettings.setDndMode(isChecked)
            if (isChecked) {
                try {
                    val starttimestring = AppSettings.startTime()
                    val stoptimestring = AppSettings.stopTime()
                    // Lenient "HH:mm" parsing reads both "22:00" and the unpadded "22:0" as hours
                    // 22 and minutes 0. If a string fails to parse, the block stops there and any
                    // alarm still to be set is skipped.
                    val hmf = SimpleDateFormat("HH:mm")
                    AlarmHelper.setAlarm(
                        App.getAppContext(),
                        0, hmf.parse(starttimestring).hours,
                        hmf.parse(starttimestring).minutes, 0, 0, "闹钟响了", -1)
                    AlarmHelper.setAlarm(
                        App.getAppContext(),
                        0, hmf.parse(stoptimestring).hours,
                        hmf.parse(stoptimestring).minutes, 1, 0, "闹钟响了", -1)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                val currentime = Calendar.getInstance()

                // At 23:07 the current time is passed as "23:7" together with a range such as
                // "22:0-7:0". If the time is outside that range, lingdong is switched off.
                if (!TimeRangeUtil.isInRange(
                        AppSettings.startTime() + "-" + AppSettings.stopTime(),
                        "${currentime.get(Calendar.HOUR_OF_DAY)}" + ":" + "${
                            currentime.get(Calendar.MINUTE)
                        }"
                    )
                ) {
                    AppSettings.setLingdong(false)
                }
            } else {
                AlarmHelper.cancelAlarm(App.getAppContext(), "", 0)
                AlarmHelper.cancelAlarm(App.getAppContext(), "", 1)
            }
        }

        private fun onCoverClick(activity: SettingActivity, view: View) {
            // Always shows the fixed cover0 drawable under the literal name "albumName", whatever
            // is stored elsewhere.
            val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.cover0)
            FloatRingWindow.showIcon("albumName", bitmap)
        }

        private fun onAboutClick(activity: SettingActivity, view: View) {
            BrowserLauncher.openAbout(activity)
        }

        private fun onThirdPartyClick(
            activity: SettingActivity,
            view: View,
        ) {
            // Picks the page by comparing the app_name string resource with a literal. Any other
            // name, including a translated one, gets the second page.
            if (activity.getResources().getString(R.string.app_name) == "灵动岛") {
                BrowserLauncher.openUrl(
                    activity,
                    "https://vendor.example/app/sdk.html"
                )
            } else {
                BrowserLauncher.openUrl(
                    activity,
                    "https://vendor.example/app/sdk1.html"
                )
            }
        }


        private fun onHideSwitchChanged(
            activity: SettingActivity,
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // The hide setting is stored only when the user confirms. Cancel or the tutorial
            // button leave it unchanged, and the switch goes back to it without asking again.
            if (isChecked == AppSettings.isHideEnabled()) return
            // Of the three buttons, only the positive one stores the value. It then returns
            // RESULT_OK with an empty intent and finishes the activity. The negative button opens
            // ImageActivity, and the neutral one only closes the dialog.
            val dialog = AlertDialog.Builder(activity).setNegativeButton("操作教程",
                object : DialogInterface.OnClickListener {
                    public override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        activity.startActivity(Intent(activity, ImageActivity::class.java))
                    }
                }).setNeutralButton("取消", null).setPositiveButton("确定",
                object : DialogInterface.OnClickListener {
                    public override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        AppSettings.setHideEnabled(isChecked)
                        val intent = Intent()
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                }).create()
            dialog.setTitle("确定重启应用")
            dialog.setMessage("确定近期任务中锁住APP")
            // This also runs after the positive button. By then the stored value equals isChecked,
            // so the switch keeps the user's choice.
            dialog.setOnDismissListener { button.isChecked = AppSettings.isHideEnabled() }
            dialog.show()
        }

        private fun onListenerSwitchChanged(
            activity: SettingActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            if (isChecked) {
                // Settings open only when listener access is not yet enabled. The flag is stored
                // and the service is started in every case, including when the switch is turned
                // off.
                if (!activity.isNotificationListenerEnabled()) {
                    activity.openNotificationListenerSettings()
                }
            }
            AppSettings.setLingdong(isChecked)
            val intent = Intent(activity, NotificationListener::class.java)
            // The same "lingdong" action is sent for on and off. The new state exists only in
            // AppSettings, which is written just before.
            intent.action = "lingdong"
            activity.startService(intent)
        }

        private fun onNearSwitchChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            AppSettings.setNearEnabled(isChecked)
        }

        private fun onAppsSwitchChanged(
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {
            AppSettings.setAppNotifyEnabled(isChecked)
        }


        private fun onIspowSwitchChanged(
            activity: SettingActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {

            // Both charging flags must be on for the notification to show. It shows only while
            // checkCharging() and lingdong are also true. With both flags on but the phone not
            // charging, nothing changes. With either flag off, the ring is reset.
            AppSettings.setIspowEnabled(isChecked)
            if (AppSettings.isIspow1Enabled() && AppSettings.isIspowEnabled()) {
                if (AppSettings.isIspow1Enabled() && checkCharging() && AppSettings.isIspowEnabled() && AppSettings.isLingdong()) {
                    val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.cover_2)
                    // The value passed is getBatteryLevel() divided by 1000 as a float.
                    FloatRingWindow.showNotification("charging",
                        bitmap, getBatteryLevel() / 1000.0f)

                }
            } else {
                // Here the whole ring is reset, while onIspow1SwitchChanged only calls
                // hideNotification() in the same case.
                FloatRingWindow.resetRing()
            }
        }

        private fun onIspow1SwitchChanged(
            activity: SettingActivity,
            compoundButton: CompoundButton,
            isChecked: Boolean,
        ) {

            AppSettings.setIspow1Enabled(isChecked)
            if (AppSettings.isIspow1Enabled() && AppSettings.isIspowEnabled()) {

                if (AppSettings.isIspow1Enabled() && checkCharging() && AppSettings.isIspowEnabled() && AppSettings.isLingdong()) {
                    val bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.cover_2)
                    FloatRingWindow.showNotification("charging",
                        bitmap, getBatteryLevel() / 1000.0f)
                }
            } else {
                FloatRingWindow.hideNotification()
            }
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        setTitleText("设置")

        // These states are set before the listeners are attached below, so loading them runs no
        // handler. switch_pow1 is set later, in onResume.
        switch_ispow.isChecked = AppSettings.isIspowEnabled()
        switch_ispow1.isChecked = AppSettings.isIspow1Enabled()
        lingdong.isChecked = AppSettings.isLingdong()
        isNear.isChecked = AppSettings.isNearEnabled()

        line1.setOnClickListener {
            onCoverClick(
                this@SettingActivity,
                it,
            )
        }

        switch_pow1.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean
            ->
            onPowSaveSwitchChanged(
                button,
                isChecked,
            )
        }

        switch_ispow.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean
            ->
            onIspowSwitchChanged(
                this@SettingActivity,
                button,
                isChecked,
            )
        }
        switch_ispow1.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean
            ->
            onIspow1SwitchChanged(
                this@SettingActivity,
                button,
                isChecked,
            )
        }

        switch_apps.isChecked = AppSettings.isAppNotifyEnabled()

        switch_apps.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean
            ->
            onAppsSwitchChanged(
                button,
                isChecked,
            )
        }

        isNear.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean
            ->
            onNearSwitchChanged(
                button,
                isChecked,
            )
        }


        // Inside this lambda, a plain this is the activity, the same object that
        // this@SettingActivity gives elsewhere.
        lingdong.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean
            ->
            onListenerSwitchChanged(
                this,
                button,
                isChecked,
            )
        }


        // As with the other switches, the stored value is shown before the listener is attached,
        // so no confirmation dialog opens here.
        switchYincang.isChecked = AppSettings.isHideEnabled()


        switchYincang.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean
            ->
            onHideSwitchChanged(
                this@SettingActivity,
                button,
                isChecked,
            )
        }


        third.setOnClickListener {
            onThirdPartyClick(
                this@SettingActivity, it,
            )
        }



        about.setOnClickListener {
            onAboutClick(
                this@SettingActivity, it,
            )
        }


        power_saving.setOnClickListener {
            onPowerSavingClick(
                this@SettingActivity, it,
            )
        }

        version.setOnClickListener {
            onVersionClick(
                this@SettingActivity, it,
            )
        }
    }

    /**
     * This runs after onCreate and each time the screen comes back, for example from
     * PowSavActivity, so times and states changed there are shown here.
     */
    override fun onResume() {
        super.onResume()
        // The listener is already attached at this point. If the stored flag differs from the
        // switch, this call runs onPowSaveSwitchChanged, which reschedules or cancels the alarms
        // and may turn lingdong off, so the lingdong switch is shown from the stored flag after it.
        switch_pow1.isChecked = AppSettings.isDndMode()
        lingdong.isChecked = AppSettings.isLingdong()
        val startimeString = AppSettings.startTime()
        val stoptimeString = AppSettings.stopTime()
        // The stored strings are shown joined by "-", for example "22:0-7:0" when the picker
        // stored unpadded values.
        powsavtxt.text = startimeString + "-" + stoptimeString
    }
}
