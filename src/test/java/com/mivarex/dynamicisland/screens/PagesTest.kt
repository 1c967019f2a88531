/*
 * Drives the app's screens under Robolectric: it opens activities fully set up, clicks views by id
 * and presses buttons on the latest alert dialog, then checks the intents started, toasts,
 * dialogs, clipboard text and island state that follow. Clicks and presses idle the main looper
 * afterwards, so posted work finishes before the checks. tearDown hides any island notice, logs
 * the user out and turns activity resolution checking back off, so one test's notice, login or
 * missing-activity mode does not carry into the next.
 */
package com.mivarex.dynamicisland.screens

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import app.device.AppSettings
import cn.bmob.v3.BmobUser
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.attachIsland
import com.mivarex.dynamicisland.floatwindow.FloatRingWindow
import com.mivarex.dynamicisland.idle
import com.mivarex.dynamicisland.islandView
import com.mivarex.dynamicisland.model.MyUser
import com.mivarex.dynamicisland.ui.activity.AboutActivity
import com.mivarex.dynamicisland.ui.activity.ImageActivity
import com.mivarex.dynamicisland.ui.activity.SettingActivity
import com.mivarex.dynamicisland.ui.activity.UnusualActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PagesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The data URI that app-specific settings intents are expected to carry.
     */
    private val pkg = "package:" + app.packageName

    @After
    fun tearDown() {
        FloatRingWindow.hideNotification()
        idle()
        BmobUser.logOut()
        shadowOf(app).checkActivities(false)
    }

    /**
     * setup takes the activity through create, start and resume so its views and click handlers
     * are live.
     */
    private fun <T : Activity> open(screen: Class<T>): T = Robolectric.buildActivity(screen).setup().get()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    /**
     * Each call removes the intent it returns, so successive calls read successive starts in
     * order.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity
    private fun press(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idle()
    }

    /** Settings: the cover preview row shows the bundled cover as a notice on the island. */
    @Test
    fun coverPreviewShowsOnIsland() {
        // Attached first so the island view exists before the settings screen can show on it.
        attachIsland()
        val settings = open(SettingActivity::class.java)
        assertNotEquals(View.VISIBLE, islandView().visibility)
        click(settings, R.id.line1)
        assertEquals(View.VISIBLE, islandView().visibility)
        // The icon width of minSize plus 8 is the notice layout's size.
        assertEquals(AppSettings.minSize() + 8, islandView().findViewById<ImageView>(R.id.icon).layoutParams.width)
    }

    /** Settings: third-party page, about screen and battery settings links. */
    @Test
    fun settingsLinks() {
        val settings = open(SettingActivity::class.java)
        click(settings, R.id.third)
        // Each click is followed by one started intent, read in the same order.
        assertEquals("https://vendor.example/app/sdk1.html", started(settings).dataString)
        click(settings, R.id.about)
        assertEquals(AboutActivity::class.java.name, started(settings).component!!.className)
        click(settings, R.id.power_saving)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started(settings).action)
    }

    /** Settings: the version row checks for updates for VIP users only. */
    @Test
    fun versionCheckOnlyForVip() {
        val settings = open(SettingActivity::class.java)
        click(settings, R.id.version)
        // With no user logged in, the click leads to no update check and so no toast.
        assertNull(ShadowToast.getTextOfLatestToast())
        // Logs in a user flagged VIP with no callback; tearDown logs it out again.
        MyUser().apply { setVip1(true) }.login<MyUser>(null)
        click(settings, R.id.version)
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast())
    }

    /** Unusual: the info rows lead to the overlay page (request 1234) and the listener settings. */
    @Test
    fun unusualInfoDialogsLead() {
        val unusual = open(UnusualActivity::class.java)
        click(unusual, R.id.fuchuang)
        // The positive button leads to the overlay settings page for this package, started for
        // result 1234.
        press(AlertDialog.BUTTON_POSITIVE)
        val overlay = shadowOf(unusual).nextStartedActivityForResult
        assertEquals(1234, overlay.requestCode)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        assertEquals(pkg, overlay.intent.dataString)
        click(unusual, R.id.notification)
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started(unusual).action)
    }

    /** InfoDialog: a plain permission prompt requests the permissions; back from the overlay page the listener tip returns. */
    @Test
    fun infoDialogRequestsPermissionsAndTipsAgain() {
        // With privacy agreed, opening the screen shows its permission prompts, which the lines
        // below pick by message text.
        AppSettings.setPrivacyAgreed(true)
        val unusual = open(UnusualActivity::class.java)
        // A snapshot taken before any button is pressed.
        val dialogs = ShadowDialog.getShownDialogs().map { it as AlertDialog }
        dialogs.first { "连接附近设备" in shadowOf(it).message.toString() }
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val request = shadowOf(unusual).lastRequestedPermission
        // The runtime request uses request code 1 for that single permission.
        assertEquals(1, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), request.requestedPermissions)

        dialogs.first { "悬浮窗" in shadowOf(it).message.toString() }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val overlay = shadowOf(unusual).nextStartedActivityForResult
        // Dialog count just before the overlay page's result is delivered.
        val shown = ShadowDialog.getShownDialogs().size
        // Delivering RESULT_CANCELED for the overlay intent must add exactly one dialog, the
        // notification listener tip.
        shadowOf(unusual).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null)
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertTrue("通知权限" in shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    /** Unusual: brand help page, popup dialog (help and open), Meizu settings, battery request, background app. */
    @Test
    fun unusualBrandAndManufacturerPages() {
        ShadowBuild.setBrand("Xiaomi")
        // Brand and manufacturer differ so the brand-driven help link and the manufacturer-driven
        // settings page are checked apart.
        ShadowBuild.setManufacturer("Meizu")
        val unusual = open(UnusualActivity::class.java)
        click(unusual, R.id.save)
        assertEquals("https://apphelp.example/app/apphelp/xiaomiappnotice.html", started(unusual).dataString)
        click(unusual, R.id.appInfo)
        // The popup dialog's negative button also opens the brand help page.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("https://apphelp.example/app/apphelp/xiaomiappnotice.html", started(unusual).dataString)
        click(unusual, R.id.appInfo)
        // The positive button records the popup as allowed and opens the security app of the
        // expected package.
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(AppSettings.isBackgroundPopupAllowed)
        assertEquals("com.miui.securitycenter", started(unusual).component!!.packageName)

        click(unusual, R.id.ziqi)
        val meizu = started(unusual)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, meizu.action)
        assertEquals(pkg, meizu.dataString)
        // The battery request names this package in its data URI.
        click(unusual, R.id.ignoreBat)
        val battery = started(unusual)
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        assertEquals(pkg, battery.dataString)
        // Marks background running as allowed and moves on to ImageActivity.
        click(unusual, R.id.backgroundAPP)
        assertTrue(AppSettings.isBackgroundAppAllowed)
        assertEquals(ImageActivity::class.java.name, started(unusual).component!!.className)
    }

    /** About: long press copies the contact; the links open the user-agreement and privacy pages. */
    @Test
    fun aboutCopiesContactAndOpensPages() {
        val about = open(AboutActivity::class.java)
        // A long press, not a click, copies the contact text to the clipboard.
        about.findViewById<View>(R.id.contact).performLongClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals("support@island-app.example", clipboard.primaryClip!!.getItemAt(0).text.toString())
        click(about, R.id.user)
        assertEquals("https://island-app.example/app/dynamicislanduser1.html", started(about).dataString)
        click(about, R.id.owen)
        assertEquals("https://island-app.example/app/dynamicislandprivacy1.html", started(about).dataString)
    }

    /** BrowserLauncher: without a browser or the battery settings page only a toast appears. */
    @Test
    fun missingTargetsOnlyToast() {
        // With resolution checked, the browser and battery settings intents find no activity, so
        // each click must only toast and the screen must stay open.
        shadowOf(app).checkActivities(true)
        val settings = open(SettingActivity::class.java)
        click(settings, R.id.third)
        assertEquals("未找到可以打开链接的浏览器", ShadowToast.getTextOfLatestToast())
        click(settings, R.id.power_saving)
        assertEquals("无法打开电池优化设置", ShadowToast.getTextOfLatestToast())
        assertFalse(settings.isFinishing)
    }
}
