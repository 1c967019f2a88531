/*
 * Robolectric tests for the switches, sliders and time pickers on the call, SMS, music-delay,
 * do-not-disturb and settings screens, checking AppSettings after user clicks and the state a
 * reopened screen shows. The do-not-disturb tests also read the scheduled alarms from the
 * AlarmManager shadow and compare their times in hm's hour:minute form, and
 * TimeRangeUtil.isInRange is checked directly. The Bmob user is logged out after every test,
 * because one test logs in a VIP user that would otherwise carry over.
 */
package com.mivarex.dynamicisland.settings

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import app.device.AppSettings
import app.device.TimeRangeUtil.isInRange
import cn.bmob.v3.BmobUser
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.attachIsland
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.idle
import com.mivarex.dynamicisland.islandView
import com.mivarex.dynamicisland.model.MyUser
import com.mivarex.dynamicisland.ui.activity.CallSetActivity
import com.mivarex.dynamicisland.ui.activity.MusicDelayActivity
import com.mivarex.dynamicisland.ui.activity.PowSavActivity
import com.mivarex.dynamicisland.ui.activity.SMSActivity
import com.mivarex.dynamicisland.ui.activity.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SwitchSettingsTest {

    @After
    fun logOut() = BmobUser.logOut()

    private fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().get().also { idle() }
    private fun Activity.switch(id: Int) = findViewById<CompoundButton>(id)
    /**
     * Formats unpadded, as the app stores times; 7:05 becomes "7:5".
     */
    private fun hm(c: Calendar) = "${c[Calendar.HOUR_OF_DAY]}:${c[Calendar.MINUTE]}"

    /** Call and SMS switches persist: a reopened screen shows what the tap stored. */
    @Test
    fun callAndSmsSwitchesPersist() {
        open(CallSetActivity::class.java).switch(R.id.switch_button1).performClick()
        assertFalse(AppSettings.isCallNotifyEnabled())
        // A freshly opened screen reads the stored value, so it shows the switch off.
        assertFalse(open(CallSetActivity::class.java).switch(R.id.switch_button1).isChecked)
        val pkg = RuntimeEnvironment.getApplication().packageName
        open(SMSActivity::class.java).switch(R.id.switch_button1).performClick()
        // Turning the switch on adds the app's own package to the SMS package set; turning it off
        // removes it.
        assertTrue(pkg in AppSettings.smsPackages())
        val sms = open(SMSActivity::class.java).switch(R.id.switch_button1)
        assertTrue(sms.isChecked)
        sms.performClick()
        assertFalse(pkg in AppSettings.smsPackages())
    }

    /** Music hover seconds are stored only for a signed-in VIP (vip1) user and read as musicHideSeconds. */
    @Test
    fun musicHoverStoredOnlyForVip() {
        slide(open(MusicDelayActivity::class.java).findViewById(R.id.seek_rest), 10)
        // Not signed in, the slide to 10 stores nothing and musicDelay stays 0.
        assertEquals(0, AppSettings.musicDelay())
        // Logs in a user with vip1 set, without a listener.
        MyUser().apply { setVip1(true) }.login<MyUser>(null)
        slide(open(MusicDelayActivity::class.java).findViewById(R.id.seek_rest), 20)
        assertEquals(20, AppSettings.musicHideSeconds())
        // A reopened screen shows the stored 20.
        assertEquals(20, open(MusicDelayActivity::class.java).findViewById<SeekBar>(R.id.seek_rest).progress)
    }

    /** Do-not-disturb switch: stores the mode, sets alarms 0 and 1 at the start and stop times, hides the island outside the window; off cancels both. */
    @Test
    fun dndSwitchSchedulesAndCancelsAlarms() {
        // Start is two hours from now at minute 5 and stop is an hour after that, so the current
        // time is outside the window even if it crosses midnight.
        val start = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2); set(Calendar.MINUTE, 5) }
        val stop = (start.clone() as Calendar).apply { add(Calendar.HOUR_OF_DAY, 1) }
        AppSettings.setStartTime(hm(start))
        AppSettings.setStopTime(hm(stop))
        attachIsland()
        val sw = open(PowSavActivity::class.java).switch(R.id.switch_pow)
        sw.performClick()
        assertTrue(AppSettings.isScheduled())
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        val set = alarms.scheduledAlarms.sortedBy { shadowOf(it.operation).requestCode }
        // Request code 0 is the start alarm and 1 is the stop alarm.
        assertEquals(listOf(0, 1), set.map { shadowOf(it.operation).requestCode })
        // Trigger times are compared at hour and minute only.
        assertEquals(listOf(hm(start), hm(stop)), set.map { hm(Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }) })
        assertFalse(AppSettings.isMusicEnabled())
        FloatRingWindow.showBlueState()
        // Outside the window the island's show check hides it.
        assertEquals(View.INVISIBLE, islandView().visibility)
        // Turning the mode off cancels both alarms and lets the island show again.
        sw.performClick()
        assertFalse(AppSettings.isTimeRangeEnabled())
        assertTrue(alarms.scheduledAlarms.isEmpty())
        FloatRingWindow.showBlueState()
        assertEquals(View.VISIBLE, islandView().visibility)
    }

    private fun pick(a: Activity, id: Int, hour: Int, minute: Int) {
        a.findViewById<View>(id).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The picker dialog's view holds the hour picker at index 0 and the minute picker at index
        // 1.
        val wheel = shadowOf(dialog).view as LinearLayout
        (wheel.getChildAt(0) as NumberPicker).value = hour
        (wheel.getChildAt(1) as NumberPicker).value = minute
        // Only the positive button stores the time and moves the alarm.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Do-not-disturb time pickers: only while the mode is on; the picked times are stored unpadded and move the alarms. */
    @Test
    fun dndTimePickersStoreUnpaddedTimes() {
        val a = open(PowSavActivity::class.java)
        a.findViewById<View>(R.id.start_time).performClick()
        // While the mode is off, the time rows only show a toast.
        assertEquals("请先开启勿扰模式", ShadowToast.getTextOfLatestToast())
        a.switch(R.id.switch_pow).performClick()
        pick(a, R.id.start_time, 7, 5)
        pick(a, R.id.stop_time, 22, 30)
        assertEquals(listOf("7:5", "22:30"), listOf(AppSettings.startTime(), AppSettings.endTime()))
        assertEquals("7:5", a.findViewById<TextView>(R.id.starttext).text.toString())
        val alarms = shadowOf(a.getSystemService(AlarmManager::class.java)).scheduledAlarms.sortedBy { shadowOf(it.operation).requestCode }
        assertEquals(listOf("7:5", "22:30"), alarms.map { hm(Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }) })
    }

    /** TimeRangeUtil.isInRange: start inclusive, end exclusive, unpadded times, windows across midnight. */
    @Test
    fun timeRangeRules() {
        assertTrue(isInRange("7:5-22:30", "7:5"))
        assertTrue(isInRange("7:5-22:30", "9:5"))
        // The end is exclusive: 22:30 falls outside "7:5-22:30".
        assertFalse(isInRange("7:5-22:30", "22:30"))
        assertFalse(isInRange("7:5-22:30", "7:4"))
        // When start is later than end, the window wraps past midnight, so 23:15 and 3:5 are
        // inside and 12:0 is not.
        assertTrue(isInRange("22:0-6:30", "23:15"))
        assertTrue(isInRange("22:0-6:30", "3:5"))
        assertFalse(isInRange("22:0-6:30", "12:0"))
    }

    /** Settings: charging, lingdong, near and apps switches persist under every name; lingdong tells the listener. */
    @Test
    fun settingsSwitchesPersist() {
        val ids = listOf(R.id.switch_ispow, R.id.switch_ispow1, R.id.lingdong, R.id.isNear, R.id.switch_apps)
        val a = open(SettingActivity::class.java)
        // Each of the five switches is tapped once, from its initial state.
        ids.forEach { a.switch(it).performClick() }
        val stored = AppSettings.run {
            listOf(isPowerEnabled(), isChargeEnabled(), isMusicEnabled(), hideWhenNear() && allowWhenNear(), isAppNotifyEnabled())
        }
        // The near switch sets both hideWhenNear and allowWhenNear; the other four read false
        // after one tap.
        assertEquals(listOf(false, false, false, true, false), stored)
        // The lingdong switch starts a service with the action "lingdong".
        assertEquals("lingdong", shadowOf(a).nextStartedService.action)
        val again = open(SettingActivity::class.java)
        // A reopened screen shows every switch as stored.
        assertEquals(stored, ids.map { again.switch(it).isChecked })
    }

    /** Settings: hide-from-recents is stored only on confirm, which returns RESULT_OK and closes the screen. */
    @Test
    fun hideFromRecentsOnlyOnConfirm() {
        val a = open(SettingActivity::class.java)
        val sw = a.switch(R.id.switchYincang)
        sw.performClick()
        // The neutral button dismisses without storing the flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertFalse(AppSettings.isHideFromRecents())
        sw.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(AppSettings.isHideFromRecents())
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
    }
}
