/*
 * Shows a screen of check marks for permissions and background behaviours, and sends each row's
 * tap to an info dialog, a system settings page or a vendor's own security app. onCreate picks
 * check or uncheck images from AppSettings flags and live platform checks, then binds each row to
 * a private View extension that forwards to the activity. The public methods choose a target by
 * Build.BRAND or Build.MANUFACTURER, and openAppDetailsSettings is the shared fallback when a
 * vendor app is absent or its launch throws. Some taps set an AppSettings flag to true and mark
 * the row checked at once, before the user does anything in the opened screen.
 */
package com.mivarex.dynamicisland.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import dialog.InfoDialog

import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.ui.BaseActivity

import app.device.AppSettings
import app.device.OemSettingsHelper

import app.util.BrowserLauncher

/**
 * This covers the deprecated GET_UNINSTALLED_PACKAGES used below.
 */
@Suppress("DEPRECATION")
class UnusualActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unusual)
        setTitleText("异常设置")
        // The save image is made visible because its click (bound below) opens the brand help page
        // rather than saving anything.
        findViewById<ImageView>(R.id.save).visibility = View.VISIBLE
        // image3 and image4 are only switched to the check image when the flag is set; otherwise
        // the layout's default image stays.
        if (AppSettings.isBackgroundPopupAllowed) {
            findViewById<ImageView>(R.id.image3).setImageResource(R.drawable.check)
        }
        if (AppSettings.isBackgroundAppAllowed) {
            findViewById<ImageView>(R.id.image4).setImageResource(R.drawable.check)
        }
        // The overlay and notification rows reflect the live platform state only while
        // isAppPermissionGranted is true; otherwise both keep their layout defaults.
        if (AppSettings.isAppPermissionGranted) {
            if (!Settings.canDrawOverlays(this)) {
                findViewById<ImageView>(R.id.image1).setImageResource(R.drawable.uncheck)
            } else {
                findViewById<ImageView>(R.id.image1).setImageResource(R.drawable.check)
            }
            if (!isNotificationListenerEnabled()) {
                findViewById<ImageView>(R.id.image2).setImageResource(R.drawable.uncheck)
            } else {
                findViewById<ImageView>(R.id.image2).setImageResource(R.drawable.check)
            }
        }
        // Each listener passes this, the activity, because the lambda's view is the clicked row
        // and the extensions need the activity for dialogs, settings and views.
        findViewById<LinearLayout>(R.id.notification).setOnClickListener { view ->

            view.showNotificationInfo(this)

        }

        findViewById<LinearLayout>(R.id.fuchuang).setOnClickListener { view ->
            view.showFloatingWindowInfo(this)
        }

        findViewById<LinearLayout>(R.id.appInfo).setOnClickListener { view ->
            view.showAppInfoDialog(this)
        }

        findViewById<LinearLayout>(R.id.ignoreBat).setOnClickListener { view ->
            view.onIgnoreBatteryClick(this)
        }

        findViewById<LinearLayout>(R.id.backgroundAPP).setOnClickListener { view ->
            view.handleBackgroundAppClick(this)
        }

        findViewById<LinearLayout>(R.id.ziqi).setOnClickListener { view ->
            view.onSelfStartClick(this)
        }

        findViewById<ImageView>(R.id.save).setOnClickListener { view ->
            view.onBrandHelpClick(this)
        }
    }

    /**
     * Opens an InfoDialog with a fixed explanation followed by the activity's
     * getMissingPermissions result as the second argument.
     */
    private fun View.showNotificationInfo(activity: UnusualActivity) {
        InfoDialog(activity).show(
            "通知权限功能\n用于提供灵动小组件提示功能\n\n",
            activity.getMissingPermissions()
        )
    }

    /**
     * Same dialog as the notification row, with different lead text and the same
     * missing-permissions argument.
     */
    private fun View.showFloatingWindowInfo(activity: UnusualActivity) {
        InfoDialog(activity).show(
            "悬浮窗功能\n用于提供呼吸灯功能\n\n",
            activity.getMissingPermissions()
        )
    }

    /**
     * Builds a three-button dialog: the negative button opens a brand help page, the neutral one
     * only closes, and the positive one records the flag, marks image3, shows a toast and opens a
     * settings screen.
     */
    private fun View.showAppInfoDialog(activity: UnusualActivity) {
        val dialog = AlertDialog.Builder(activity)
            .setNegativeButton("操作教程") { _: DialogInterface?, _: Int ->
                if (AppSettings.isAppPermissionGranted) {
                    val brand: String = Build.BRAND
                    // The brand is lowercased first, so "Redmi" and "REDMI" both match the "redmi"
                    // literal; TextUtils.equals compares by content.
                    if (TextUtils.equals(brand.lowercase(), "redmi") ||
                        TextUtils.equals(brand.lowercase(), "xiaomi")
                    ) {
                        BrowserLauncher.open(
                            activity,
                            "https://apphelp.example/app/apphelp/xiaomiappnotice.html"
                        )
                        // Leaving the lambda here has the same effect as falling through, because
                        // no code follows the if chain.
                        return@setNegativeButton
                    } else if (TextUtils.equals(brand.lowercase(), "meizu")) {
                        BrowserLauncher.open(
                            activity,
                            "https://apphelp.example/app/apphelp/helpappnotice.html"
                        )
                        return@setNegativeButton
                    } else if (TextUtils.equals(brand.lowercase(), "huawei") ||
                        TextUtils.equals(brand.lowercase(), "honor")
                    ) {
                        BrowserLauncher.open(
                            activity,
                            "https://apphelp.example/app/apphelp/huaweiappnotice.html"
                        )
                    } else if (TextUtils.equals(brand.lowercase(), "oppo")) {
                        BrowserLauncher.open(
                            activity,
                            "https://apphelp.example/app/apphelp/vivoappnotice.html"
                        )
                    } else if (TextUtils.equals(brand.lowercase(), "vivo")) {
                        BrowserLauncher.open(
                            activity,
                            "https://apphelp.example/app/apphelp/vivoappnotice.html"
                        )
                    } else {
                        BrowserLauncher.open(
                            activity,
                            "https://apphelp.example/app/apphelp/helpappnotice.html"
                        )
                    }
                }
            }
            .setNeutralButton("取消") { _: DialogInterface?, _: Int -> }
            .setPositiveButton("打开") { _: DialogInterface?, _: Int ->
                AppSettings.isBackgroundPopupAllowed = true
                // The check mark and flag are set before any settings page opens, so the row stays
                // checked even if the user backs out without granting anything.
                activity.findViewById<ImageView>(R.id.image3).setImageResource(R.drawable.check)
                App.toaster.show("开启允许后台弹出页面，锁屏显示权限")
                // Without the app permission flag the standard app-details page opens, using the
                // same intent that openAppDetailsSettings builds.
                if (!AppSettings.isAppPermissionGranted) {
                    val localIntent = Intent()
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Any device at API 9 or above takes the first branch; the second applies only
                    // at API 8 or below, so exactly one branch fills the intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                        // Uri.fromParts("package", name, null) yields "package:<name>", which
                        // tells the app-details screen which app to show.
                        localIntent.setData(Uri.fromParts("package", activity.packageName, null))
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        localIntent.setAction("android.intent.action.VIEW")
                        localIntent.setClassName(
                            "com.android.settings",
                            "com.android.settings.InstalledAppDetails"
                        )
                        localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.packageName)
                    }
                    activity.startActivity(localIntent)
                } else {
                    // With the flag set, the brand selects an OemSettingsHelper entry; three of
                    // the five branches, including the final catch-all, start the same
                    // createSettingsIntent result.
                    val brand = Build.BRAND

                    if (TextUtils.equals(brand.lowercase(), "redmi") ||
                        TextUtils.equals(brand.lowercase(), "xiaomi")
                    ) {
                        OemSettingsHelper.openXiaomiPermissionPage(activity)

                    } else if (TextUtils.equals(brand.lowercase(), "meizu")) {


                        OemSettingsHelper.openMeizuPermissionPage(activity)

                    } else if (TextUtils.equals(brand.lowercase(), "huawei") ||
                        TextUtils.equals(brand.lowercase(), "honor")
                    ) {
                        activity.startActivity(OemSettingsHelper.createSettingsIntent(activity))
                    } else if (TextUtils.equals(brand.lowercase(), "oppo")) {
                        OemSettingsHelper.openOppoPermissionPage(activity)
                    } else if (TextUtils.equals(brand.lowercase(), "vivo")) {
                        activity.startActivity(OemSettingsHelper.createSettingsIntent(activity))
                    } else {
                        activity.startActivity(OemSettingsHelper.createSettingsIntent(activity))
                    }
                }
            }.create()

        // Title and empty message are set on the created dialog, so they apply before show()
        // displays it.
        dialog.setTitle("打开允许后台弹出页面，锁屏显示权限")
        dialog.setMessage("")
        dialog.show()
    }

    /**
     * Forwards the activity as the argument; the method also uses its own receiver, which is the
     * same object here.
     */
    private fun View.onIgnoreBatteryClick(activity: UnusualActivity) {
        activity.requestIgnoreBatteryOptimization(activity)
    }

    private fun View.handleBackgroundAppClick(activity: UnusualActivity) {
        // The flag and check mark are set before ImageActivity starts, independent of what the
        // user does there.
        AppSettings.isBackgroundAppAllowed = true
        activity.findViewById<ImageView>(R.id.image4).setImageResource(R.drawable.check)
        activity.startActivity(Intent(activity, ImageActivity::class.java))
    }

    private fun View.onSelfStartClick(activity: UnusualActivity) {
        activity.openManufacturerSettings()
    }

    /**
     * Applies the same brand-to-help-page choice as the dialog's negative button, also only while
     * isAppPermissionGranted is true.
     */
    private fun View.onBrandHelpClick(activity: UnusualActivity) {
        if (AppSettings.isAppPermissionGranted) {
            val brand: String = Build.BRAND
            if (TextUtils.equals(brand.lowercase(), "redmi") ||
                TextUtils.equals(brand.lowercase(), "xiaomi")
            ) {
                BrowserLauncher.open(activity, "https://apphelp.example/app/apphelp/xiaomiappnotice.html")
                return
            } else if (TextUtils.equals(brand.lowercase(), "meizu")) {
                BrowserLauncher.open(activity, "https://apphelp.example/app/apphelp/helpappnotice.html")
                return
            } else if (TextUtils.equals(brand.lowercase(), "huawei") ||
                TextUtils.equals(brand.lowercase(), "honor")
            ) {
                BrowserLauncher.open(activity, "https://apphelp.example/app/apphelp/huaweiappnotice.html")
            } else if (TextUtils.equals(brand.lowercase(), "oppo")) {
                BrowserLauncher.open(activity, "https://apphelp.example/app/apphelp/vivoappnotice.html")
            } else if (TextUtils.equals(brand.lowercase(), "vivo")) {
                BrowserLauncher.open(activity, "https://apphelp.example/app/apphelp/vivoappnotice.html")
            } else {
                BrowserLauncher.open(activity, "https://apphelp.example/app/apphelp/helpappnotice.html")
            }
        }
    }


    /**
     * Probes for a package with getApplicationInfo; NameNotFoundException leaves the flag false,
     * and then nothing is started.
     */
    fun openLetvSettings(ctx: Context) {
        var isAutoStartAppInstalled = false
        try {
            ctx.packageManager.getApplicationInfo(
                "com.letv.android.letvsafe",
                PackageManager.GET_UNINSTALLED_PACKAGES
            )
            // Reached only when the lookup did not throw, meaning the package is known to the
            // package manager.
            isAutoStartAppInstalled = true
        } catch (e: PackageManager.NameNotFoundException) {
        }


        if (isAutoStartAppInstalled) {
            val intent = Intent()
            // The intent carries only an action and no flags, so the platform resolves which
            // activity handles it.
            intent.action = "com.letv.android.permissionautoboot"
            ctx.startActivity(intent)
        }
    }

    /**
     * Shows a guidance toast, then makes two launch attempts in order; the second runs whatever
     * the first did.
     */
    fun openOppo() {
        App.toaster.show("点击权限隐私--自启动管理--找到灵动小组件并开启")
        this.launchAppByPackage("com.coloros.safecenter")
        // A null launch intent does nothing; only an ActivityNotFoundException from startActivity
        // falls back to the app-details page.
        try {
            val intent = this
                .packageManager
                .getLaunchIntentForPackage("com.color.safecenter")
            if (intent != null) {
                this.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            this.openAppDetailsSettings()
        }

    }

    /**
     * Compares Build.MANUFACTURER to exact, case-sensitive literals, unlike the lowercased brand
     * checks; a value differing only in case matches no branch and ends in openAppDetailsSettings.
     */
    fun openManufacturerSettings() {
        val manufacturer = Build.MANUFACTURER
        if ("HUAWEI" == manufacturer) {
            openHuaweiSettings()
        } else if ("vivo" == manufacturer) {
            openVivoSettings()
        } else if ("OPPO" == manufacturer) {
            openOppo()
        } else if ("Coolpad" == manufacturer) {
            // This branch and the samsung one build the app-details intent inline, identical to
            // openAppDetailsSettings.
            var localIntent = Intent()
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                localIntent.setData(Uri.fromParts("package", this.packageName, null))
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.setAction("android.intent.action.VIEW")
                localIntent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails"
                )
                localIntent.putExtra("com.android.settings.ApplicationPkgName", this.packageName)
            }
            this.startActivity(localIntent)
        } else if ("Meizu" == manufacturer) {
            startActivity(OemSettingsHelper.createSettingsIntent(this))
        } else if ("Xiaomi" == manufacturer) {
            openXiaomiSettings()
        } else if ("samsung" == manufacturer) {
            var localIntent = Intent()
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                localIntent.setData(Uri.fromParts("package", this.packageName, null))
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.setAction("android.intent.action.VIEW")
                localIntent.setClassName(
                    "com.android.settings",
                    "com.android.settings.InstalledAppDetails"
                )
                localIntent.putExtra("com.android.settings.ApplicationPkgName", this.packageName)
            }
            this.startActivity(localIntent)
        } else if ("letv" == manufacturer) {
            openLetvSettings(this)
        } else if ("LENOVO" == manufacturer) {
            // Three outcomes: a launch intent starts the vendor app, a null intent opens app
            // details plus a toast, and a thrown ActivityNotFoundException opens app details only.
            try {
                val intent = this.packageManager.getLaunchIntentForPackage("com.lenovo.safecenter")
                if (intent != null) {
                    this.startActivity(intent)
                } else {
                    this.openAppDetailsSettings()
                    Toast.makeText(this, "该机型暂不支持，需要手动开启自启选项", Toast.LENGTH_SHORT).show()
                }
            } catch (e: ActivityNotFoundException) {
                this.openAppDetailsSettings()
            }

        } else {
            this.openAppDetailsSettings()
        }
    }

    /**
     * Starts the given package's first launcher activity; an uninstalled package or one without a
     * launcher activity makes this return silently.
     */
    fun launchAppByPackage(packagename: String) {
        var packageInfo: PackageInfo? = null

        try {
            // With flags 0 this only checks existence; an absent package throws
            // NameNotFoundException, whose trace is printed, leaving packageInfo null.
            packageInfo = packageManager.getPackageInfo(packagename, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (packageInfo == null) return

        val resolveIntent = Intent(Intent.ACTION_MAIN, null)
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resolveIntent.setPackage(packageInfo.packageName)

        // Asks for activities declaring MAIN plus LAUNCHER inside that one package, which are the
        // app's home-screen entries.
        val resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0)


        // An empty result gives null, so nothing is launched and no fallback runs.
        val resolveInfo = resolveInfoList.firstOrNull()
        var intent: Intent?

        if (null != resolveInfo) {
            val activityInfo = resolveInfo.activityInfo
            val pkgName = activityInfo.packageName
            val className = activityInfo.name
            intent = Intent(Intent.ACTION_MAIN)

            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            // An explicit ComponentName makes the launch target this exact activity instead of
            // resolving the intent again.
            val cn = ComponentName(pkgName, className)

            intent.component = cn
            try {
                startActivity(intent)
            } catch (e: Exception) {
                openAppDetailsSettings()
                e.printStackTrace()
            }
        }
    }

    /**
     * The explicit component decides which activity starts; any exception shows a toast, prints
     * the trace and falls back to app details.
     */
    fun openHuaweiSettings() {
        try {
            val intent = Intent("demo.sample.com.tiaozhuan")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val comp = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"
            )// 华为权限管理
            intent.component = comp
            startActivity(intent)
        } catch (e: Exception) {
            App.toaster.show("跳转失败")
            e.printStackTrace()
            this.openAppDetailsSettings()
        }
    }

    /**
     * Common fallback for most paths; FLAG_ACTIVITY_NEW_TASK is added to the intent before
     * startActivity is called.
     */
    fun openAppDetailsSettings() {
        val localIntent = Intent()
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            localIntent.setData(Uri.fromParts("package", this.packageName, null))
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction("android.intent.action.VIEW")
            localIntent.setClassName(
                "com.android.settings",
                "com.android.settings.InstalledAppDetails"
            )
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.packageName)
        }
        this.startActivity(localIntent)
    }

    /**
     * Tries launchAppByPackage on one package, then also a second package's launch intent; a null
     * intent shows a long toast instead of any fallback.
     */
    fun openVivoSettings() {
        launchAppByPackage("com.bairenkeji.icaller")
        try {
            val intent = this
                .packageManager
                .getLaunchIntentForPackage("com.iqoo.secure")
            if (intent != null) {
                this.startActivity(intent)
            } else {
                Toast.makeText(
                    this.applicationContext, "该机型暂未适配", Toast.LENGTH_LONG
                )
                    .show()
            }
        } catch (e: ActivityNotFoundException) {
            this.openAppDetailsSettings()
        }
    }

    /**
     * Does nothing below API 23, where battery optimisation exemptions do not exist in the
     * platform.
     */
    fun requestIgnoreBatteryOptimization(activity: Activity) {
        val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If the app is not yet exempt, the system request screen for this package is shown;
            // if it already is, the general optimisation list is shown instead.
            if (!powerManager.isIgnoringBatteryOptimizations(
                    activity.packageName
                )
            ) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                // "package:" plus the package name is the same URI form as Uri.fromParts builds
                // elsewhere.
                intent.data = Uri.parse("package:" + activity.packageName)
                this.startActivity(intent)
            } else {
                val batteryIntent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                // resolveActivity returning null means no activity handles the list action, so
                // nothing is started and startActivity cannot throw for that reason.
                val resolveInfo = this.packageManager.resolveActivity(batteryIntent, 0)
                if (resolveInfo != null) {
                    this.startActivity(batteryIntent)
                }
            }
        }
    }

    /**
     * A null launch intent only shows a toast; app details open only when startActivity throws
     * ActivityNotFoundException.
     */
    fun openXiaomiSettings() {
        try {
            val intent = this.packageManager.getLaunchIntentForPackage("com.miui.securitycenter")
            if (intent != null) {
                this.startActivity(intent)
            } else {
                App.toaster.show("赶紧下载安装这个APP吧")
            }
        } catch (e: ActivityNotFoundException) {
            this.openAppDetailsSettings()
        }
    }
}
