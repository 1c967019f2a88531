/*
 * Exercises the app's device helpers under Robolectric: hashing and the device id, screen size and
 * battery readings, dark mode, permission and settings prompts, progress notifications, an HTTP
 * fetch task, Glide bitmap transforms, saved configs, a weak lazy delegate, drawable tinting and
 * dialog action lookup. Tests first set shadow state, such as display metrics, sticky broadcasts,
 * qualifiers, granted permissions or a loopback server, and then check what the helper reads back,
 * posts or starts. They share the application through the app getter and call idle so posted work
 * runs before toasts and started activities are checked.
 */
package com.mivarex.dynamicisland.device

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.app.AlertDialog
import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.BatteryManager.*
import android.os.Build
import android.provider.Settings
import android.util.Size
import android.view.Surface
import android.view.View
import app.device.*
import app.drawable.wrapAndTint
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.idle
import com.mivarex.dynamicisland.ui.activity.ImageActivity
import com.mivarex.dynamicisland.util.ConfigInfo
import com.sun.net.httpserver.HttpServer
import dialog.DialogAction
import image.RoundedTransform
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Native graphics mode makes drawing really fill bitmaps, so the transform and tint tests can read
 * pixel colours back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceHelpersTest {
    /**
     * A getter rather than a stored value, so each access reads App.INS as it stands at that
     * moment.
     */
    private val app get() = App.INS

    /** md5Hex / sha1Hex give standard lowercase hex, negative bytes included. */
    @Test
    fun hexDigests() {
        // The empty input must still yield a full-length digest.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5Hex(""))
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1Hex("abc"))
    }

    /** getDeviceId: MD5 of ANDROID_ID + serial. */
    @Test
    fun deviceId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1")
        val md5 = MessageDigest.getInstance("MD5").digest("a1${Build.SERIAL}".toByteArray())
        // "%02x" keeps two characters per byte, leading zero included, so the expected text
        // matches the helper's lowercase hex.
        assertEquals(md5.joinToString("") { "%02x".format(it) }, getDeviceId(app))
    }

    /** Screen size, first read in landscape, comes in portrait order. */
    @Test
    fun screenSizeInPortraitOrder() {
        val display = ShadowDisplay.getDefaultDisplay()
        shadowOf(display).setWidth(2400)
        shadowOf(display).setHeight(1080)
        // A 2400 by 1080 display turned 90 degrees: a helper that kept the raw width and height
        // would report 2400 wide.
        shadowOf(display).setRotation(Surface.ROTATION_90)
        // screenSize is computed once per process; run its initializer as a first read would.
        val first = Class.forName("app.device.DeviceInfoKt\$screenSize\$2").getDeclaredField("INSTANCE")
            .apply { isAccessible = true }.get(null) as () -> Size
        // The shorter side comes first as the width: 1080 by 2400.
        assertEquals(Size(1080, 2400), first())
    }

    /** Battery level (tenths of a percent) and charging from the sticky broadcast. */
    @Test
    fun batteryFromStickyBroadcast() {
        // Before any battery broadcast is sent, the helpers report 50 and not charging.
        assertEquals(50, getBatteryLevel())
        assertFalse(checkCharging())
        // FULL counts as charging as well as CHARGING; DISCHARGING does not.
        for ((status, charging) in listOf(BATTERY_STATUS_CHARGING to true, BATTERY_STATUS_FULL to true,
                BATTERY_STATUS_DISCHARGING to false)) {
            // Sent sticky so a later read of ACTION_BATTERY_CHANGED gets this intent; level 114 of
            // scale 200 is 57 percent, 570 in tenths.
            app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(EXTRA_LEVEL, 114).putExtra(EXTRA_SCALE, 200).putExtra(EXTRA_STATUS, status))
            assertEquals(570, getBatteryLevel())
            assertEquals(charging, checkCharging())
        }
    }

    /** Dark mode from the night qualifier; screens then drop the light status bar icons. */
    @Test
    fun darkMode() {
        assertFalse(isDarkMode())
        // "+night" adds the night qualifier to the current configuration, which isDarkMode then
        // reports.
        RuntimeEnvironment.setQualifiers("+night")
        assertTrue(isDarkMode())
        // The screen is built after the switch so it starts in dark mode; the light status bar
        // flag must then be clear.
        val screen = Robolectric.buildActivity(ImageActivity::class.java).setup().get()
        assertEquals(0, screen.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    /** All granted -> true; else InfoDialog lists the denied ones and leads to this app's overlay page (1234). */
    @Test
    fun permissionsCheckLeadsToOverlayPage() {
        val screen = Robolectric.buildActivity(ImageActivity::class.java).setup().get()
        // Only CAMERA is granted; READ_CONTACTS stays denied for the second call.
        shadowOf(app).grantPermissions(CAMERA)
        assertTrue(checkAndRequestPermissions(screen, arrayOf(CAMERA), "悬浮窗功能\n"))
        // One denied permission makes the check return false and show the dialog read below.
        assertFalse(checkAndRequestPermissions(screen, arrayOf(CAMERA, READ_CONTACTS), "悬浮窗功能\n"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val message = shadowOf(dialog).message.toString()
        // Passing the message as the failure text shows the whole dialog text if the check fails.
        assertTrue(message, READ_CONTACTS in message && CAMERA !in message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The start caused by the button runs only once the looper is idled.
        idle()
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1234, started.requestCode)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.action)
        assertEquals("package:${app.packageName}", started.intent.dataString)
    }

    /** openNotificationListenerSettings starts the listener settings, and toasts when it cannot. */
    @Test
    fun notificationListenerSettings() {
        app.openNotificationListenerSettings()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // From here, starting an intent that no activity resolves throws, so the helper's failure
        // branch must show the toast.
        shadowOf(app).checkActivities(true)
        app.openNotificationListenerSettings()
        idle()
        assertEquals(app.getString(R.string.settings_notification_listener_permission_open_failed),
            ShadowToast.getTextOfLatestToast())
    }

    /** showProgress posts a progress notification on its channel; cancel removes it. */
    @Test
    fun progressNotification() {
        // Id 7 is the key that getNotification and cancel use below.
        NotificationHelper.showProgress("Update", "downloading", 7, "download", 30, 100)
        val shadow = shadowOf(NotificationHelper.getManager())
        val posted = shadow.getNotification(7)
        assertEquals("download", posted.channelId)
        assertEquals(30, posted.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(100, posted.extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        NotificationHelper.cancel(7)
        assertNull(shadow.getNotification(7))
    }

    /** HttpFetchTask returns the page text; null for an empty url or a failed request. */
    @Test
    fun httpFetch() {
        // Port 0 lets the system pick a free port on the loopback address; a backlog of 0 means
        // the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path answers 200 with the same JSON body and its exact length.
        server.createContext("/") { ex ->
            val body = "{\"version\":3}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        // The URL is built from the address and port actually bound.
        val url = "http://${server.address.address.hostAddress}:${server.address.port}/info"
        try {
            // The timed get fails the test instead of blocking if the task never finishes.
            assertEquals("{\"version\":3}", HttpFetchTask().execute(url).get(10, TimeUnit.SECONDS))
        } finally {
            // Stopped in finally so the server is released even when the assertion fails.
            server.stop(0)
        }
        assertNull(HttpFetchTask().execute("").get(10, TimeUnit.SECONDS))
        // After stop(0) nothing listens on that port, so the same request fails and must come back
        // null.
        assertNull(HttpFetchTask().execute(url).get(30, TimeUnit.SECONDS))
    }

    /**
     * Builds a w by h ARGB bitmap whose colour depends only on the column, index % w (index 45
     * with w 30 is column 15), and runs the transformation on it at that same output size.
     */
    private fun transform(t: Transformation<Bitmap>, w: Int, h: Int, color: (Int) -> Int): Bitmap {
        val src = Bitmap.createBitmap(IntArray(w * h) { color(it % w) }, w, h, Bitmap.Config.ARGB_8888)
        return t.transform(app, BitmapResource.obtain(src, BitmapPoolAdapter())!!, w, h).get()
    }

    /** CircleTransform crops the centre square to a circle. */
    @Test
    fun circleCrop() {
        // A 30 by 10 source whose columns 10 to 19 are red and the rest blue, so only a centred
        // square crop comes out all red.
        val out = transform(CircleTransform(), 30, 10) { x -> if (x in 10..19) Color.RED else Color.BLUE }
        // The output side is the source's shorter side, 10.
        assertEquals(10, out.width)
        assertEquals(10, out.height)
        assertEquals(0, Color.alpha(out.getPixel(0, 0)))
        // Left edge at mid-height lies inside the circle; red there proves the crop began at
        // column 10, not column 0.
        assertEquals(Color.RED, out.getPixel(1, 5))
        assertEquals(Color.RED, out.getPixel(5, 5))
    }

    /** RoundedTransform rounds the corners only. */
    @Test
    fun roundedCorners() {
        // Radius 6 on a plain red 20 by 20 square.
        val out = transform(RoundedTransform(6), 20, 20) { Color.RED }
        assertEquals(0, Color.alpha(out.getPixel(0, 0)))
        // The middle of the left edge is away from the corner arcs, so it keeps its colour.
        assertEquals(Color.RED, out.getPixel(0, 10))
        assertEquals(Color.RED, out.getPixel(10, 10))
    }

    /** ConfigInfo: settings -> config -> settings round trip, save appends, presets read in short keys. */
    @Test
    fun configRoundTrip() {
        // A distinct value per field, so a swapped mapping would show in the list below.
        AppSettings.setPosX(11); AppSettings.setPosY(22); AppSettings.setSize(33)
        AppSettings.setAnimationWidth(44); AppSettings.setSpacing(55)
        val config = ConfigInfo.fromCurrentSettings("mine", "model")
        // Zeroes every field so applyConfig must be what restores them.
        with(AppSettings) { setPosX(0); setPosY(0); setSize(0); setAnimationWidth(0); setSpacing(0) }
        config.applyConfig()
        // setSize comes back through minSize, setAnimationWidth through maxSize and setSpacing
        // through ringSize.
        assertEquals(listOf(11, 22, 33, 44, 55), with(AppSettings) {
            listOf(positionX(), positionY(), minSize(), maxSize(), ringSize()) })
        config.save()
        // Saving twice keeps two copies: save appends without removing duplicates.
        config.save()
        assertEquals(listOf(config, config), AppSettings.getCustomConfigs())
        assertEquals(ConfigInfo("Pixel 7", "Pixel 7", 340, 30, 400, 80, 120), AppSettings.getPresetConfigs()[0])
    }

    /** WeakLazy builds again once its value was collected. */
    @Test
    fun weakLazyRebuilds() {
        val delegate = weakLazy { Any() }
        // An anonymous object whose property reads through the delegate.
        val holder = object { val value by delegate }
        var first: Any? = holder.value
        assertSame(first, holder.value)
        val ref = WeakReference(first)
        // Drops the strong reference so only the weak one remains.
        first = null
        // System.gc is only a request, so it is repeated until the value has been collected, up to
        // 50 times.
        repeat(50) { if (ref.get() != null) System.gc() }
        assertNull(ref.get())
        holder.value
        assertEquals(1, delegate.computeCount)
    }

    /** wrapAndTint draws in the tint colour. */
    @Test
    fun tint() {
        val drawable = ColorDrawable(Color.WHITE).wrapAndTint(Color.GREEN)
        // Without bounds, draw would paint no pixels.
        drawable.setBounds(0, 0, 4, 4)
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        assertEquals(Color.GREEN, bitmap.getPixel(2, 2))
    }

    /** DialogAction.fromIndex inverts index and rejects other indexes. */
    @Test
    fun dialogActionFromIndex() {
        DialogAction.values().forEach { assertSame(it, DialogAction.fromIndex(it.index)) }
        // Indexes outside the accepted range must throw rather than map to some action.
        listOf(-1, 3).forEach { i -> assertThrows(IndexOutOfBoundsException::class.java) { DialogAction.fromIndex(i) } }
    }
}
