/*
 * Lets the user switch do-not-disturb mode and pick its start and stop times. The switch handler
 * stores the flag, then either schedules alarms 0 and 1 from the stored "HH:mm" strings or cancels
 * both. When the mode is on and the current time lies outside the range, it also resets the ring
 * window and clears lingdong. Picking a time is refused while the mode is off. Otherwise
 * showTimePicker opens a dialog, and its TimeSelectListener stores the chosen time under its type
 * key and reschedules the matching alarm.
 */
package com.mivarex.dynamicisland.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.device.AlarmHelper
import app.device.AppSettings
import app.device.TimeRangeUtil
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.ui.BaseActivity
import picker.TimePickerDialog
import callback.OnTimeSelectedListener
import time.TimeUtil
import format.TimeFormatter
import kotlinx.android.synthetic.main.activity_pow_sav.*
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class PowSavActivity : BaseActivity() {

    companion object {
        private fun onStopTimeClick(
            activity: PowSavActivity,
            view: View,
        ) {
            if (!AppSettings.isDndMode()) {
                App.showToast("请先开启勿扰模式")
                return
            }
            // The key "STOPTIME" matters only because it is not "STARTTIME": TimeSelectListener
            // treats every other key as the stop time.
            activity.showTimePicker(activity.stoptext, AppSettings.stopTime(), "STOPTIME")
        }

        private fun onStartTimeClick(
            activity: PowSavActivity,
            view: View,
        ) {
            if (!AppSettings.isDndMode()) {
                App.showToast("请先开启勿扰模式")
                return
            }
            activity.showTimePicker(activity.starttext, AppSettings.startTime(), "STARTTIME")
        }

        private fun onPowerSaveToggled(
            button: CompoundButton,
            isChecked: Boolean,
        ) {
            // The flag is stored first, so it changes even if parsing the times fails below.
            AppSettings.setDndMode(isChecked)
            if (isChecked) {
                try {

                    val starttimestring = AppSettings.startTime()
                    val stoptimestring = AppSettings.stopTime()
                    // SimpleDateFormat is lenient by default, so it also reads the unpadded "8:5"
                    // that TimeSelectListener stores, giving hours 8 and minutes 5.
                    val hmf = SimpleDateFormat("HH:mm")
                    AlarmHelper.setAlarm(
                        App.getAppContext(),
                        0, hmf.parse(starttimestring).hours,
                        hmf.parse(starttimestring).minutes, 0, 0, "闹钟响了", -1,
                    )
                    AlarmHelper.setAlarm(
                        App.getAppContext(),
                        0, hmf.parse(stoptimestring).hours,
                        hmf.parse(stoptimestring).minutes, 1, 0, "闹钟响了", -1,
                    )
                } catch (e: ParseException) {
                    // A bad string stops the block at that parse. If the start time parses and the
                    // stop time fails, only alarm 0 is set, and the range check below still runs.
                    e.printStackTrace()
                }

                val currentime = Calendar.getInstance()

                // The current time is built without padding, so 9:05 becomes "9:5", the same shape
                // the picker stores. It is checked against the "start-stop" range, for example
                // "22:0-7:0".
                if (!TimeRangeUtil.isInRange(AppSettings.startTime() + "-" + AppSettings.stopTime(),
                        "${currentime.get(Calendar.HOUR_OF_DAY)}" + ":" +
                                "${currentime.get(Calendar.MINUTE)}")
                ) {
                    FloatRingWindow.resetRing()
                    AppSettings.setLingdong(false)
                }
            } else {
                // Turning the mode off cancels both alarms by number, 0 for start and 1 for stop,
                // matching the numbers used when they were set.
                AlarmHelper.cancelAlarm(App.getAppContext(), "", 0)
                AlarmHelper.cancelAlarm(App.getAppContext(), "", 1)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pow_sav)

        setTitleText("勿扰模式")

        starttext.text = AppSettings.startTime()
        stoptext.text = AppSettings.stopTime()

        switch_pow.isChecked = AppSettings.isDndMode()


        switch_pow.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onPowerSaveToggled(
                button,
                isChecked,
            )
        }
        // The companion handlers have no activity of their own, so the activity is passed in
        // explicitly.
        start_time.setOnClickListener { onStartTimeClick(this@PowSavActivity, it) }
        stop_time.setOnClickListener { onStopTimeClick(this@PowSavActivity, it) }
    }

    /**
     * Opens a TimePickerDialog with its wheel starting at TimeUtil.now(). The chosen hour and
     * minute go to a TimeSelectListener built with this textView and type.
     */
    fun showTimePicker(textView: TextView, time: String?, type: String) {
        val timePicker = TimePickerDialog(this)
        val layout: TimeWheelLayout = timePicker.wheelLayout
        layout.setTimeMode(0)
        layout.setTimeFormatter(TimeFormatter())
        layout.setDefaultValue(TimeUtil.now())
        layout.setResetWhenLinkage(false)
        timePicker.setOnTimeSelectedListener(TimeSelectListener(textView, type))

        timePicker.show()
    }

    /**
     * Writes the time unpadded as "$hour:$minute", so 8 and 5 give "8:5", and uses it both as the
     * row text and as the stored setting.
     */
    class TimeSelectListener(private val timeText: TextView, private val type: String) :
        OnTimeSelectedListener {
        override fun onTimeSelected(hour: Int, minute: Int, second: Int) {
            timeText.text = "$hour:$minute"
            if (type == "STARTTIME") {
                AppSettings.setStartTime("$hour:$minute")
            } else {
                AppSettings.setStopTime("$hour:$minute")
            }
            // The picker opens only while do-not-disturb is on, so the changed time's alarm (0 for
            // start, 1 for stop) is set again for it.
            AlarmHelper.setAlarm(App.getAppContext(), 0, hour, minute,
                if (type == "STARTTIME") 0 else 1, 0, "闹钟响了", -1)
        }
    }
}
