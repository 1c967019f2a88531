package com.mivarex.dynamicisland.floatwindow

import android.app.Application
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.BatteryManager
import android.os.Looper
import android.os.Parcel
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.telephony.TelephonyManager
import android.view.Surface
import android.view.View
import android.widget.ImageView
import app.device.AppSettings
import com.mivarex.dynamicisland.R
import com.mivarex.dynamicisland.attachIsland
import com.mivarex.dynamicisland.idle
import com.mivarex.dynamicisland.islandView
import com.mivarex.dynamicisland.stopListener
import com.mivarex.dynamicisland.listener.NotificationListener
import com.mivarex.dynamicisland.listener.PowerEventReceiver
import com.mivarex.dynamicisland.listener.RotationListener
import com.mivarex.dynamicisland.service.ForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowSensor
import util.DpUtil
import java.time.Duration
import java.util.Calendar
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class IslandTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val icon get() = islandView().findViewById<ImageView>(R.id.icon)
    private val shown get() = islandView().visibility == View.VISIBLE

    /**
     * Robolectric drops an earlier test's windows, but the island view still names that window as
     * its parent, so it could not be added again: free it, attach it, let its hide transition end.
     */
    @Before
    fun setUp() {
        attachIsland()
        advance(1000)
    }

    @After
    fun tearDown() {
        RotationListener.rotation = Surface.ROTATION_0
        stopListener()
        attachIsland()
        advance(1000)
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper until Glide has put a picture into the island's icon. */
    private fun loadedIcon(): Bitmap {
        repeat(300) {
            idle()
            (icon.drawable as? BitmapDrawable)?.let { return it.bitmap }
            Thread.sleep(10)
        }
        fail("Glide loaded nothing into the island")
        throw AssertionError()
    }

    private fun post(listener: NotificationListener, pkg: String, text: String) {
        val n = Notification.Builder(app, "c").setSmallIcon(R.mipmap.icon)
            .setContentTitle("t").setContentText(text).build()
        listener.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, n,
            Process.myUserHandle(), null, 0L))
        idle()
    }

    private fun ring(state: String) {
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state))
        idle()
    }

    private fun music(): Pair<NotificationListener, MediaController> {
        val controller = MediaController(app, MediaSession(app, "player").sessionToken)
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        return Robolectric.buildService(NotificationListener::class.java).create().get() to controller
    }

    private fun play(controller: MediaController, state: Int) {
        shadowOf(controller).executeOnPlaybackStateChanged(PlaybackState.Builder().setState(state, 0, 1f).build())
        advance(300)
    }

    /** A notification from a chosen app shows its icon on the island. */
    @Test
    fun notificationFromChosenAppShowsItsIcon() {
        AppSettings.selectedPackages().add("com.tencent.mm")
        post(Robolectric.buildService(NotificationListener::class.java).create().get(), "com.tencent.mm", "hi")
        assertTrue(shown)
        assertEquals(AppSettings.minSize() + 8, icon.layoutParams.width)
        loadedIcon()
    }

    /** Another app, call texts, the notices switch off and the time outside the window show nothing. */
    @Test
    fun filteredNotificationsShowNothing() {
        AppSettings.selectedPackages().add("com.tencent.mm")
        val listener = Robolectric.buildService(NotificationListener::class.java).create().get()
        post(listener, "com.other.app", "hi")
        post(listener, "com.tencent.mm", "语音通话")
        AppSettings.setNotificationEnabled(false)
        post(listener, "com.tencent.mm", "hi")
        AppSettings.setNotificationEnabled(true)
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        AppSettings.setDndMode(true)
        AppSettings.setStartTime("${(hour + 1) % 24}:0")
        AppSettings.setStopTime("${(hour + 2) % 24}:0")
        post(listener, "com.tencent.mm", "hi")
        assertTrue(!shown)
    }

    /** Proximity: a near reading that comes after registration is seen; the near switch decides; no reading leaves no listener. */
    @Test
    fun nearReadingHidesUnlessNearSwitchOn() {
        val manager = shadowOf(app.getSystemService(SensorManager::class.java))
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY)
        manager.addSensor(sensor)
        AppSettings.selectedPackages().add("com.tencent.mm")
        val listener = Robolectric.buildService(NotificationListener::class.java).create().get()
        var running = true
        val feeder = thread {
            while (running) {
                if (manager.listeners.isNotEmpty()) {
                    // The first reading comes a little after registration, as on a phone.
                    Thread.sleep(50)
                    manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f)).build())
                }
                Thread.sleep(2)
            }
        }
        try {
            post(listener, "com.tencent.mm", "hi")
            ring(TelephonyManager.EXTRA_STATE_RINGING)
            assertTrue(!shown)
            AppSettings.setNearEnabled(true)
            post(listener, "com.tencent.mm", "hi")
            assertTrue(shown)
        } finally {
            running = false
            feeder.join()
        }
        post(listener, "com.tencent.mm", "hi")
        FloatRingWindow.showBlueState()
        assertTrue(manager.listeners.isEmpty())
    }

    /** Music metadata and PLAYING show the spinning cover with the track's title; PAUSED hides it. */
    @Test
    fun playingMusicShowsSpinningCoverAndPauseHidesIt() {
        val (listener, controller) = music()
        listener.onListenerConnected()
        val cover = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        shadowOf(controller).executeOnMetadataChanged(
            MediaMetadata.Builder().putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, cover)
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build())
        play(controller, PlaybackState.STATE_PLAYING)
        assertTrue(shown)
        assertEquals("Song", FloatRingWindow.lastModel)
        // CircleTransform crops the cover to a square of its shorter side.
        val loaded = loadedIcon()
        assertEquals(40, loaded.width)
        assertEquals(40, loaded.height)
        // Robolectric plays an animation's frames at once: a started turn leaves the icon turned.
        assertTrue(icon.rotation > 0f)
        play(controller, PlaybackState.STATE_PAUSED)
        advance(1000)
        assertTrue(!shown)
    }

    /** A clearing client hides the music; with hover seconds it does not spin and hides after them. */
    @Test
    fun clearingClientHidesAndTimedMusicHidesAfterItsSeconds() {
        val (listener, controller) = music()
        listener.onListenerConnected()
        play(controller, PlaybackState.STATE_PLAYING)
        advance(1000)
        assertTrue(shown)
        listener.onClientChange(true)
        advance(1000)
        assertTrue(!shown)

        AppSettings.setMusicDelay(2)
        play(controller, PlaybackState.STATE_PLAYING)
        assertTrue(shown)
        advance(1000)
        assertEquals(0f, icon.rotation)
        assertTrue(shown)
        advance(2000)
        assertTrue(!shown)
    }

    /** A notice over music that stays gives the island back to the spinning cover once it hides. */
    @Test
    fun musicReturnsAfterNotice() {
        val (listener, controller) = music()
        listener.onListenerConnected()
        play(controller, PlaybackState.STATE_PLAYING)
        AppSettings.selectedPackages().add("com.tencent.mm")
        post(listener, "com.tencent.mm", "hi")
        assertEquals(0f, icon.rotation)
        advance(5000)
        assertTrue(shown)
        assertTrue(icon.rotation > 0f)
    }

    /** The "lingdong" action registers the media listeners when on and removes them when off, as does the end of the service. */
    @Test
    fun lingdongActionRegistersAndUnregistersMediaListeners() {
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationListener::class.java).flattenToString())
        val controller = music().second
        val intent = Intent(app, NotificationListener::class.java).setAction("lingdong")
        val service = Robolectric.buildService(NotificationListener::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(1, shadowOf(controller).callbacks.size)
        assertNotNull(service.remoteController)
        AppSettings.setLingdong(false)
        service.onStartCommand(intent, 0, 2)
        assertEquals(0, shadowOf(controller).callbacks.size)
        assertNull(service.remoteController)
        // A session that starts later gets no callback.
        assertEquals(0, shadowOf(music().second).callbacks.size)
        AppSettings.setLingdong(true)
        service.onStartCommand(intent, 0, 3)
        service.onDestroy()
        assertEquals(0, shadowOf(music().second).callbacks.size)
    }

    /** An incoming call shows the phone notice once per ring and again after IDLE. */
    @Test
    fun incomingCallShowsOncePerRing() {
        ring(TelephonyManager.EXTRA_STATE_RINGING)
        assertTrue(shown)
        advance(5000)
        assertTrue(!shown)
        ring(TelephonyManager.EXTRA_STATE_RINGING)
        assertTrue(!shown)
        ring(TelephonyManager.EXTRA_STATE_IDLE)
        ring(TelephonyManager.EXTRA_STATE_RINGING)
        assertTrue(shown)
    }

    private fun connect(deviceClass: Int, address: String) {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        val parcel = Parcel.obtain()
        parcel.writeInt(deviceClass)
        parcel.setDataPosition(0)
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel))
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        idle()
    }

    /** A headset connecting shows the notice (other devices do not); a disconnect request hides it. */
    @Test
    fun headsetShowsNoticeAndDisconnectRequestHidesIt() {
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT)
        connect(BluetoothClass.Device.PHONE_SMART, "00:11:22:33:44:01")
        assertTrue(!shown)
        connect(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES, "00:11:22:33:44:02")
        assertTrue(shown)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED))
        advance(1000)
        assertTrue(!shown)
    }

    private fun battery(level: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100))

    /** Power connected shows the charging state with the battery level. */
    @Test
    fun powerConnectedShowsChargingWithLevel() {
        battery(57)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertTrue(shown)
        assertEquals(View.VISIBLE, islandView().findViewById<View>(R.id.charge_icon).visibility)
        assertEquals(81, icon.layoutParams.height)
        val right = ((81 - DpUtil.toPx(16.5f)) * (1.0 - 0.57)).toInt() + DpUtil.toPx(8.5f)
        assertEquals(right, islandView().findViewById<View>(R.id.adjust_layout).paddingRight)
    }

    /** The charging notice stays while both charging switches are on and hides after 3 s otherwise. */
    @Test
    fun chargingStaysOnlyWithBothSwitches() {
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        advance(5000)
        assertTrue(shown)
        attachIsland()
        advance(1000)
        AppSettings.setIspow1Enabled(false)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertTrue(shown)
        advance(5000)
        assertTrue(!shown)
    }

    /** Battery broadcasts update the level in per mille, a full battery kept below 1000. */
    @Test
    fun batteryBroadcastsUpdateLevel() {
        battery(57)
        idle()
        assertEquals(570, PowerEventReceiver.batteryLevel)
        battery(100)
        idle()
        assertEquals(999, PowerEventReceiver.batteryLevel)
    }

    /** In landscape nothing shows. */
    @Test
    fun landscapeShowsNothing() {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        ring(TelephonyManager.EXTRA_STATE_RINGING)
        assertTrue(!shown)
    }

    /** Boot starts the foreground service, which runs with its notification. */
    @Test
    fun bootStartsForegroundService() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(ForegroundService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(ForegroundService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(ForegroundService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }
}
