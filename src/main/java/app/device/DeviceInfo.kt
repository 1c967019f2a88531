/*
 * Reads device facts through App.INS: a screen size cached in natural orientation, battery level
 * and charging state from the sticky battery broadcast, an MD5-hashed device id, hex digests, dark
 * mode, and a permission check that opens InfoDialog for denied grants. Only screenSize is cached,
 * and it is fixed at its first read.
 */
package app.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Size
import android.view.Surface
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.ui.BaseActivity

import dialog.InfoDialog

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException


/**
 * Swapping on a 90 or 270 degree rotation gives the natural-orientation size: a landscape reading
 * of 2400x1080 under ROTATION_90 becomes Size(1080, 2400).
 */
val screenSize by lazy {
    val metrics = DisplayMetrics().apply {
        App.INS.windowManager.defaultDisplay.getMetrics(this)
    }

    val windowManager = App.INS.application.getSystemService(WindowManager::class.java)

    val orientation = windowManager!!.defaultDisplay.rotation

    if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
        Size(metrics.widthPixels, metrics.heightPixels)
    } else {
        Size(metrics.heightPixels, metrics.widthPixels)
    }
}

val argbEvaluator = ArgbEvaluatorCompat()


fun getScreenWidth(): Int {
    return screenSize.width
}

fun getScreenHeight(): Int {
    return screenSize.height
}

/**
 * A null receiver just returns the sticky battery broadcast. The result is in tenths of a percent:
 * level 80 on scale 100 gives 800.
 */
fun getBatteryLevel(): Int {
    val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val batteryStatus = App.INS.application.registerReceiver(null, filter)
    if (batteryStatus == null) {
        return 50
    }
    val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 100)
    val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
    return level * 1000 / scale
}

fun isCharging(): Boolean {
    val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val batteryStatus = App.INS.application.registerReceiver(null, ifilter)
    // With no broadcast the status is -1, so the result is false.
    val status = if (batteryStatus != null) batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN) else -1
    // A full battery also counts as charging.
    return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
}

/**
 * Returns the MD5 of ANDROID_ID plus Build.SERIAL as 32 hex characters; if MD5 is unavailable, the
 * raw concatenation is returned.
 */
fun getDeviceId(context: Context): String {
    var uniqueId = "${Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)}${Build.SERIAL}"
    try {
        uniqueId = md5Hex(uniqueId)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return uniqueId
}

/**
 * Returns the SHA-1 of the string as 40 hex characters.
 */
fun sha1Hex(info: String): String {
    lateinit var digestBytes: ByteArray
    try {
        // 得到一个信息摘要器
        val digest = MessageDigest.getInstance("SHA-1")
        digest.update(info.toByteArray())
        digestBytes = digest.digest()
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }

    return toHexString(digestBytes)
}

@Throws(NoSuchAlgorithmException::class)
fun md5Hex(text: String): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(text.toByteArray())
    val sb = StringBuilder()
    for (b in digest) {
        // Masking reads the byte as unsigned, and single digits get a leading zero: -1 becomes ff,
        // 10 becomes 0a.
        val hex = Integer.toHexString(b.toInt() and 0xff)
        if (hex.length < 2) {
            sb.append(0)
        }
        sb.append(hex)
    }
    return sb.toString()
}

/**
 * Uses the same two-digits-per-byte encoding as md5Hex.
 */
fun toHexString(b: ByteArray): String {
    var hexString = ""
    for (aB in b) {
        val plainText = Integer.toHexString(aB.toInt() and 0xff)
        if (plainText.length == 1) {
            hexString += "0" + plainText
        } else {
            hexString += plainText
        }

    }
    return hexString
}

fun isDarkMode() =
        (App.INS.application.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES


/**
 * Returns true when every permission is granted, including for an empty array; otherwise it shows
 * content and the denied list in InfoDialog and returns false. The activity must be a BaseActivity
 * or the cast throws.
 */
fun checkAndRequestPermissions(activity: Activity, permissions: Array<String>, content: String): Boolean {
    //检查权限
    val deniedPermissions = mutableListOf<String>()
    for (i in permissions.indices) {
        if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(permissions[i])
        }
    }

    return if (deniedPermissions.isNotEmpty()) {
        InfoDialog(activity as BaseActivity).show(content, deniedPermissions)
        false
    } else {
        true
    }
}

fun checkCharging(): Boolean {
    return isCharging()
}
