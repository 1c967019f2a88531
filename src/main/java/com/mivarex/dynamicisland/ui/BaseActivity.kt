/*
 * Base activity that applies the shared system-bar styling, privacy gating and permission prompts.
 * onCreate makes the status bar transparent and lays content out behind it. Once privacy is
 * agreed, it fetches server time to refresh the VIP flag and adds BLUETOOTH_CONNECT to the
 * required permissions. On first run it then prompts for Bluetooth, overlay and notification
 * access in that order. requiredPermissions and missingPermissions are shared mutable state: each
 * check clears and refills missingPermissions, and InfoDialog receives whatever the last check
 * left there. checkVipAndPay steps through privacy, update, login and VIP before opening the
 * payment dialog.
 */
package com.mivarex.dynamicisland.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.device.AppSettings
import app.device.BillingManager
import app.device.isDarkMode
import dialog.InfoDialog
import dialog.LoadingDialog
import dialog.PayDialog
import remote.UserManager
import app.util.ActivityTracker
import app.util.BrowserLauncher
import cn.bmob.v3.Bmob
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobDate
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.activity.MainActivity
import com.mivarex.dynamicisland.ui.activity.SplashActivity
import com.mivarex.dynamicisland.ui.activity.SplashActivity1
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Shown by onCreate while privacy is not agreed; onDestroy dismisses it and drops the
     * reference.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * At most one payment dialog is kept; checkVipAndPay dismisses the previous one before
     * creating another.
     */
    private var payDialog: PayDialog? = null
    private val PERMISSION_REQUEST_CODE = 1
    /**
     * Reassigned in two places. onCreate sets three entries, including BLUETOOTH_CONNECT, after
     * privacy is agreed. requestRequiredPermissions narrows it to network state alone.
     * checkBluetoothPermission can therefore find BLUETOOTH_CONNECT missing only while onCreate's
     * array is in place.
     */
    private var requiredPermissions: Array<String> = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE)

    /**
     * Cleared and refilled by each permission check; after checkBluetoothPermission it holds at
     * most BLUETOOTH_CONNECT.
     */
    private val missingPermissions = mutableListOf<String>()
    private val ENABLED_NOTIFICATION_LISTENERS: String = "enabled_notification_listeners"

    /**
     * Returns true only for a user who is already VIP. Each earlier gate returns false after its
     * own action: a loading dialog when privacy is not agreed, checkUpdate(this, 3) when an update
     * is required, or a toast when the openid is empty. A non-VIP user triggers a "pay" analytics
     * event and a fresh PayDialog, and the call still returns false.
     */
    open fun checkVipAndPay(): Boolean {
        if (!AppSettings.isPrivacyAgreed()) {
            LoadingDialog(this).show()
            return false
        }
        if (AppSettings.isUpdateRequired()) {
            BillingManager.getInstance().checkUpdate(this, 3)
            return false
        }
        if (TextUtils.isEmpty(UserManager.currentUser().openid)) {
            App.showToast("请先登录账号")
            return false
        }
        if (UserManager.currentUser().isVIP) {
            App.showToast("您已经开通永久VIP")
            return true
        }
        //umeng 求V
        MobclickAgent.onEvent(this, "pay")

        payDialog?.dismiss()
        payDialog = PayDialog(this)
        payDialog?.show()
        return false
    }

    var checkOpNoThrowName =
        "checkOpNoThrow"
    var opPostNotificationName =
        "OP_POST_NOTIFICATION"


    open fun isNotificationListenerEnabled(): Boolean {
        // Enabled exactly when this app's package appears among the enabled notification listener
        // packages.
        return NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
    }

    /**
     * 提示开启通知权限
     */
    fun showNotificationPermissionTip() {
        // Any one of these guards skips the tip: the activity is finishing, settings say no tip is
        // needed, or the listener is already enabled.
        if (isFinishing) {
            return
        }
        if (!AppSettings.isNotificationTipNeeded()) {
            return
        }
        if (isNotificationListenerEnabled()) {
            return
        }
        InfoDialog(this).show(
            "通知权限功能" +
                    "\n用于提供灵动小组件提示功能\n\n",
            missingPermissions
        )
    }


    fun getMissingPermissions(): List<String> {
        // Returns the live mutable list rather than a copy, so later permission checks change what
        // callers see.
        return missingPermissions
    }

    open fun setTitleText(pageTitle: String): Unit {
        val vTitle = findViewById<TextView>(R.id.title1)
        vTitle.text = pageTitle
    }

    fun requestRequiredPermissions() {
        // Narrowing to network state alone means later checkBluetoothPermission calls find nothing
        // to report.
        requiredPermissions = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE)
        missingPermissions.clear()
        for ( i in requiredPermissions.indices) {
            if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(requiredPermissions[i])
            }
        }
        // Only one outcome follows per call. Missing permissions are requested, with the answer
        // arriving in onRequestPermissionsResult. Otherwise SplashActivity hands off to
        // BrowserLauncher and finishes. Any other activity shows the overlay dialog if overlays
        // are blocked, or else the notification tip.
        if (missingPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toTypedArray(), PERMISSION_REQUEST_CODE)
        } else {
            if (javaClass == (SplashActivity::class.java)) {
                BrowserLauncher.launch(this)
                finish()
            } else if (!Settings.canDrawOverlays(this)) {
                InfoDialog(this).show(
                    "悬浮窗功能" +
                            "\n用于提供灵动岛功能\n\n",
                    missingPermissions
                )
            } else {
                showNotificationPermissionTip()
            }
        }
    }

    /**
     * Only a missing BLUETOOTH_CONNECT is collected; other ungranted entries are ignored. The
     * Bluetooth prompt setting is set false when that permission is missing and true otherwise.
     * The check uses the activity argument, while the dialog is shown on this activity.
     */
    open fun  checkBluetoothPermission(activity: Activity){
        missingPermissions.clear()
        for ( i in requiredPermissions.indices) {
            if (ContextCompat.checkSelfPermission(activity, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                if (requiredPermissions[i] == (Manifest.permission.BLUETOOTH_CONNECT)) {
                    missingPermissions.add(requiredPermissions[i])
                }
            }
        }
        if (missingPermissions.isNotEmpty()) {
            AppSettings.setBluetoothPromptEnabled(false)
            InfoDialog(this).show(
                "获取读写信息、设备信息、搜查找、连接附近设备" +
                        "\n用于存储错误日志等功能、蓝牙耳机连接状态提示\n\n",
                missingPermissions
            )
        } else {
            AppSettings.setBluetoothPromptEnabled(true)
        }
    }
    /**
     * Keeps the title bar clear of the status bar, which onCreate lays the content out behind.
     */
    fun initTopBar() {
        // The lookup is nullable, so layouts without a title_bar view are left untouched.
        findViewById<View?>(R.id.title_bar)?.fitsSystemWindows = true
    }

    fun onClick1(view: View) {
        // Closes the activity; the view argument is not used.
        finish()
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.getInstance().register(this)
        if (!isDarkMode()) {
            // Light mode uses layout-fullscreen plus light status and navigation bar flags, so
            // dark icons draw over the transparent bar. Dark mode below keeps layout-fullscreen
            // and stable without the light flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
            // 注意：这个标记很重要，它告诉系统你的View将占据全屏 同时会将状态栏背景为透明
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            decorView.systemUiVisibility = option
        } else {
            window.setStatusBarColor(Color.TRANSPARENT)
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
        }
        if (AppSettings.isPrivacyAgreed()) {
            // Asynchronous; the result arrives in ServerTimeListener.done, which updates the
            // user's VIP flag.
            Bmob.getServerTime(ServerTimeListener())
            requiredPermissions = arrayOf(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.BLUETOOTH_CONNECT)
        }

        // The class checks are exact matches, so subclasses of MainActivity or SplashActivity1
        // still get the loading dialog.
        if (!AppSettings.isPrivacyAgreed() &&
            javaClass != (MainActivity::class.java) && (javaClass != (SplashActivity1::class.java))
        ) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.show()
        }
        if (AppSettings.isPrivacyAgreed() && javaClass != (SplashActivity::class.java )) {

            if (App.getInstance().isFirstRun()) {
                // The first-run flag is cleared before prompting, so these prompts appear once.
                // Bluetooth, overlay and notification checks may each open a dialog in turn. The
                // overlay dialog receives the list left by checkBluetoothPermission.
                App.getInstance().setFirstRun(false)
                checkBluetoothPermission(this)
                //第一次进入
                if (!Settings.canDrawOverlays(this)) {
                    InfoDialog(this).show(
                        "悬浮窗功能" +
                                "\n用于提供灵动岛功能\n\n",
                        missingPermissions
                    )
                }
                showNotificationPermissionTip()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed before the reference is dropped, so the dialog is not left attached to a
        // destroyed activity.
        loadingDialog?.dismiss()
        loadingDialog = null
        ActivityTracker.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, matching the single network-state entry that
            // requestRequiredPermissions now asks for. A denial shows nothing.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                if (!Settings.canDrawOverlays(this)) {
                    InfoDialog(this).show(
                        "悬浮窗功能" +
                                "\n用于提供灵动岛功能\n\n",
                        missingPermissions
                    )
                }
            }
        }
    }

    /**
     * Sets the current user's VIP flag by comparing the VIP expiry with server time. Server time
     * is in seconds and is multiplied by 1000 to compare with the millisecond stamp: with time
     * 100, a stamp of 100000 sets true and 99999 sets false. When the user is not logged in or has
     * no vipdate, the flag is left unchanged. A query error sets it false.
     */
    class ServerTimeListener : QueryListener<Long?>() {
        override fun done(time: Long?, e: BmobException?) {

            val user = UserManager.currentUser()
            if (!BmobUser.isLogin()) {
                return
            }
            if (user.vipdate == null) {
                return
            }
            if (e == null) {
                val stamp = BmobDate.getTimeStamp(user.vipdate.date)
                if (stamp >= time!! * 1000L) {
                    user.setVip1(true)
                } else {
                    user.setVip1(false)
                }
            } else {
                user.setVip1(false)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for request code 1234 re-run the notification tip, which shows again only if the
        // listener is still disabled.
        if (requestCode == 1234) {
            showNotificationPermissionTip()
        }
    }


    override fun onResume() {
        super.onResume()
    }

}
