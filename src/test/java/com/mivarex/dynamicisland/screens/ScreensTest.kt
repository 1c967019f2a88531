/*
 * Robolectric tests that drive the splash, main, settings and apps screens by clicking their
 * views, then check what the shadows recorded: started activities and services, shown dialogs, and
 * values stored in AppSettings. Each test builds its activities through Robolectric controllers
 * and calls idle() after a click, so that work posted by the click has run before the assertions.
 * Privacy consent set through AppSettings decides what several screens do, and MainActivity can
 * start the notification listener, which tearDown stops after every test. The helpers near the end
 * install fake packages in the shadow PackageManager and poll until the background app loading has
 * filled the fragment lists.
 */
package com.mivarex.dynamicisland.screens

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.device.AppSettings
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.attachIsland
import com.mivarex.dynamicisland.idle
import com.mivarex.dynamicisland.stopListener
import com.mivarex.dynamicisland.listener.NotificationListener
import com.mivarex.dynamicisland.model.AppInfo
import com.mivarex.dynamicisland.ui.activity.*
import com.mivarex.dynamicisland.ui.fragment.SysAppFragment
import com.mivarex.dynamicisland.ui.fragment.UserAppFragment
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * The Robolectric application; its packageManager and contentResolver are the shadowed ones
     * the screens read, so the tests can change them.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** The listener and its access would otherwise carry over into the next test. */
    @After
    fun tearDown() = stopListener()

    /**
     * setup() runs create, start, resume and makes the activity visible, so side effects of
     * onResume, such as first-run prompts or a listener start, have already happened when this
     * returns.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields the next activity started, or null once none is left.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * Reads the title of the most recently created AlertDialog, which is how the tests recognise
     * the consent dialog.
     */
    private fun latestTitle() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString()

    /** Launch: refusing the privacy consent closes the splash and stores nothing. */
    @Test
    fun refusingConsentFinishesSplash() {
        // Setting up the splash without consent shows the consent dialog that the next line
        // answers.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Lets the negative button's handler run, including the finish, before the checks.
        idle()
        assertTrue(splash.isFinishing)
        assertFalse(AppSettings.isPrivacyAgreed())
    }

    /** Launch: BaseActivity's first-run prompts (overlay, listener access) appear on the first screen only. */
    @Test
    fun firstRunPromptsAppearOnce() {
        AppSettings.setPrivacyAgreed(true)
        main()
        // Collects the message of every dialog shown so far; the cast assumes all of them are
        // AlertDialogs.
        val messages = ShadowDialog.getShownDialogs().map { shadowOf(it as AlertDialog).message.toString() }
        assertTrue(messages.any { "悬浮窗" in it })
        assertTrue(messages.any { "通知权限" in it })
        // A second screen must add no dialog, so the shown-dialog count is compared with the count
        // from the first screen.
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        assertEquals(messages.size, ShadowDialog.getShownDialogs().size)
    }

    /** MainActivity: the tab ids switch the pages; no listener start before consent. */
    @Test
    fun tabsSwitchPages() {
        attachIsland()
        val main = main().get()
        val pager = main.findViewById<ViewPager>(R.id.ViewPagerLayout)
        // The tabs map to pages 2, 1 and 0 for mine, style and home.
        click(main, R.id.mine_tab)
        assertEquals(2, pager.currentItem)
        click(main, R.id.style_tab)
        assertEquals(1, pager.currentItem)
        click(main, R.id.home)
        assertEquals(0, pager.currentItem)
        // Without consent no service was started, so the started-service queue is empty.
        assertNull(shadowOf(main).nextStartedService)
    }

    /** MainActivity.onResume re-enables and starts the listener after consent, unless it already runs. */
    @Test
    fun resumeRestartsListenerAfterConsent() {
        AppSettings.setPrivacyAgreed(true)
        val controller = main()
        val main = controller.get()
        // This pops the listener start caused by setup, so the later null check only sees starts
        // that happen after it.
        assertEquals(NotificationListener::class.java.name, shadowOf(main).nextStartedService.component!!.className)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, NotificationListener::class.java)))

        // A created and connected listener counts as already running, so the next onResume must
        // not start it again.
        val service = Robolectric.buildService(NotificationListener::class.java).create()
        service.get().onListenerConnected()
        // Pausing and resuming calls onResume a second time on the same activity.
        controller.pause().resume()
        assertNull(shadowOf(main).nextStartedService)
        service.destroy()
    }

    /** Mine tab: Settings for result 1; confirming hide-from-recents restarts the app via MainActivity. */
    @Test
    fun settingsHideConfirmRestartsApp() {
        val main = main().get()
        click(main, R.id.setting)
        // Request code 1 is the one MainActivity matches when the settings result returns.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(1, request.requestCode)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, request.intent).setup().get()
        click(settings, R.id.switchYincang)
        // The hide switch asks for confirmation first; only the positive button stores the flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(AppSettings.isHideFromRecents())
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)

        // Hands SettingActivity's result back to MainActivity as onActivityResult, which finishes
        // it and starts SplashActivity.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertTrue(main.isFinishing)
        assertEquals(SplashActivity::class.java.name, started(main).component!!.className)
    }

    /** Mine tab: do-not-disturb and base style screens; VIP runs checkVipAndPay (consent first). */
    @Test
    fun mineRowsOpenScreensAndVip() {
        val main = main().get()
        click(main, R.id.restScreen)
        assertEquals(PowSavActivity::class.java.name, started(main).component!!.className)
        click(main, R.id.RingStyle)
        assertEquals(BaseStyleActivity::class.java.name, started(main).component!!.className)
        // Without consent the VIP row shows the consent dialog instead of the payment flow.
        click(main, R.id.vip)
        assertEquals("用户协议和隐私政策", latestTitle())
    }

    /** Home tab: links to the screens and the permission status text. */
    @Test
    fun homeLinksAndPermissionStatus() {
        val controller = main()
        val main = controller.get()
        val status = main.findViewById<TextView>(R.id.textView2)
        // With neither permission granted, the status text joins both missing-permission messages.
        assertEquals("通知权限未打开浮窗权限未打开", status.text.toString())
        val links = mapOf(R.id.yemian1 to UnusualActivity::class.java, R.id.apps to AppsActivity::class.java,
            R.id.callset to CallSetActivity::class.java, R.id.smsSet to SMSActivity::class.java,
            R.id.delay_time to MusicDelayActivity::class.java, R.id.backgroundAPP to ImageActivity::class.java)
        // Each click starts one activity, which started() pops, so every assertion sees only its
        // own link's intent.
        for ((id, screen) in links) {
            click(main, id)
            assertEquals(screen.name, started(main).component!!.className)
        }
        ShadowSettings.setCanDrawOverlays(true)
        // The system reads enabled listeners as flattened component names, so listing this one
        // grants listener access.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationListener::class.java).flattenToString())
        // The status text is only refreshed on resume.
        controller.pause().resume()
        assertEquals("需要必要权限保证软件正常使用", status.text.toString())
    }

    private fun install(pkg: String, system: Boolean) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                // FLAG_SYSTEM is what puts a package in the system list; packages installed
                // without it have flags 0 and go to the user list.
                if (system) flags = ApplicationInfo.FLAG_SYSTEM
            }
        })
    }

    /**
     * Polls up to 500 times, idling the main looper each round so results posted from background
     * loading get delivered, with 10 ms sleeps in between; that is roughly 5 s before it fails.
     */
    private fun await(done: () -> Boolean) {
        repeat(500) {
            idle()
            // A non-local return: it leaves await itself, not just the repeat lambda.
            if (done()) return
            Thread.sleep(10)
        }
        fail("not loaded")
    }

    private fun pkgs(apps: List<AppInfo>) = apps.map { it.pkgName }

    /** The switch shown in the list row of this app. */
    private fun switchOf(list: RecyclerView, name: String): CompoundButton {
        // The list is measured and laid out at 1080 by 5000 pixels so the adapter binds rows; a
        // row that would fall below 5000 pixels is never bound and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.app_name).text == name }
        return row.findViewById(R.id.switch_compat)
    }

    private fun appsScreen(): Triple<AppsActivity, SysAppFragment, UserAppFragment> {
        val apps = Robolectric.buildActivity(AppsActivity::class.java).setup().get()
        val fragments = apps.supportFragmentManager.fragments
        // Each fragment is found by type in the activity's fragment manager; [0] throws if that
        // fragment is missing.
        return Triple(apps, fragments.filterIsInstance<SysAppFragment>()[0], fragments.filterIsInstance<UserAppFragment>()[0])
    }

    /** Apps screen: system and user lists, chosen apps first, the switch adds and removes a package. */
    @Test
    fun appListsAndSwitches() {
        AppSettings.setPrivacyAgreed(true)
        install("com.example.sys", true)
        install("com.example.user", false)
        install("com.example.chosen", false)
        // The package is selected before the screen opens, so the first load already sorts it to
        // the front.
        AppSettings.selectedPackages().add("com.example.chosen")
        val (_, sys, user) = appsScreen()
        // Loading runs in the background, so the test waits until both adapters have items.
        await { sys.adapter!!.itemCount > 0 && user.adapter!!.itemCount > 0 }
        assertTrue("com.example.sys" in pkgs(sys.apps))
        assertFalse("com.example.user" in pkgs(sys.apps))
        assertFalse("com.example.sys" in pkgs(user.apps))
        assertEquals("com.example.chosen", user.apps[0].pkgName)

        val list = user.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(switchOf(list, "com.example.chosen").isChecked)
        switchOf(list, "com.example.user").performClick()
        assertTrue("com.example.user" in AppSettings.getNotifyPackages())
        switchOf(list, "com.example.user").performClick()
        assertFalse("com.example.user" in AppSettings.getNotifyPackages())
    }

    /** Apps screen: save reloads the shown list, after a recreation and tapped twice too; the start-service row opens listener settings. */
    @Test
    fun saveReloadsAndStartServiceOpensSettings() {
        AppSettings.setPrivacyAgreed(true)
        // Recreating first checks that save still reaches the fragment that exists after a
        // configuration change.
        val apps = Robolectric.buildActivity(AppsActivity::class.java).setup().recreate().get()
        val user = apps.supportFragmentManager.fragments.filterIsInstance<UserAppFragment>()[0]
        await { user.adapter!!.itemCount > 0 }
        // Installed after the first load, so only a reload triggered by save can show it.
        install("com.example.later", false)
        click(apps, R.id.save)
        click(apps, R.id.save)
        // Also waits until the adapter count matches the list, so the assertions see a finished
        // reload.
        await { "com.example.later" in pkgs(user.apps) && user.adapter!!.itemCount == user.apps.size }
        // Extra time for a late second reload to land before duplicates are checked, since save
        // was clicked twice.
        Thread.sleep(300)
        idle()
        assertEquals(pkgs(user.apps).distinct(), pkgs(user.apps))
        click(apps, R.id.start_service)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started(apps).action)
    }

    /** Mistake: saving on the Apps screen before consent only shows the consent again. */
    @Test
    fun saveBeforeConsentShowsConsent() {
        val apps = appsScreen().first
        val shown = ShadowDialog.getShownDialogs().size
        click(apps, R.id.save)
        // Exactly one more dialog appears, and it is the consent dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertEquals("用户协议和隐私政策", latestTitle())
    }
}
